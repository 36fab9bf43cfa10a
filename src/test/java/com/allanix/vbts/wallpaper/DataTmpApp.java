package com.allanix.vbts.wallpaper;

// TEMPORARY (developer "data"), removed before hand-off: lets tests run until Firebase starts at launch.
public class DataTmpApp extends App {
    @Override
    public void onCreate() {
        com.google.firebase.FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
