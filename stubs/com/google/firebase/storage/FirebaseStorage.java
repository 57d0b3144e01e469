// Stand-in for Firebase Storage's FirebaseStorage: objects are files under the folder named by
// the system property firebase.storage.dir (default: <java.io.tmpdir>/firebase-storage); an
// object's path is its file's path below that folder.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    /**
     * Objects are plain local files here, not objects in a Cloud Storage bucket.
     */
    private final File root = new File(System.getProperty("firebase.storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
