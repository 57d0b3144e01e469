// Stand-in for Firebase Storage's StorageReference: one object (file) below the storage folder.
// A missing object fails every task with "Object does not exist at location.".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/");
        return new StorageReference(root, joined.replaceAll("^/|/$", ""));
    }

    public String getPath() {
        return "/" + path;
    }

    File file() {
        return new File(root, path);
    }

    /**
     * Firebase fails with a StorageException, not a FileNotFoundException.
     */
    static Exception notFound() {
        return new FileNotFoundException("Object does not exist at location.");
    }

    public Task<Uri> getDownloadUrl() {
        // This gives a file Uri, while Firebase gives an https download URL.
        return file().isFile() ? Tasks.forResult(Uri.fromFile(file())) : Tasks.<Uri>forException(notFound());
    }

    public Task<StorageMetadata> getMetadata() {
        return file().isFile() ? Tasks.forResult(new StorageMetadata(file().getName()))
                : Tasks.<StorageMetadata>forException(notFound());
    }

    /** The object's bytes, read at once (FirebaseImageLoader waits on it off the main thread). */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            byte[] bytes = Files.readAllBytes(file().toPath());
            if (bytes.length > maxDownloadSizeBytes) {
                return Tasks.forException(new IllegalArgumentException("Object is larger than " + maxDownloadSizeBytes + " bytes."));
            }
            return Tasks.forResult(bytes);
        } catch (Exception e) {
            return Tasks.forException(notFound());
        }
    }

    /** Copies the object to destination on the main looper, after the caller added its listeners. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask(file(), destination);
        task.start();
        return task;
    }
}
