package com.allanix.vbts.wallpaper;

// TEMPORARY (screens): removed before handing back; lets tests run until the lead sets Firebase up.
public class ScreensTmpApp extends App {
    @Override
    public void onCreate() {
        com.google.firebase.FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
