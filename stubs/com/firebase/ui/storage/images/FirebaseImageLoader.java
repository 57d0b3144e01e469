// Stand-in for FirebaseUI's FirebaseImageLoader: a Glide 3 model loader that streams the bytes
// of a Firebase Storage object (StorageReference) to Glide; a missing object fails the load.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final StorageReference model, int width, int height) {
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                return new ByteArrayInputStream(Tasks.await(model.getBytes(Long.MAX_VALUE)));
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return model.getPath();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
