// Stand-in for Firebase Realtime Database's DatabaseError: the argument of
// ValueEventListener.onCancelled (the in-process tree never cancels a read).
package com.google.firebase.database;

public class DatabaseError {
}
