/*
 * A single shared Observable, created on first request, signals a theme change; notifyChanged sets
 * the changed flag first because notifyObservers does nothing without it.
 */
package com.allanix.vbts.wallpaper.view.observables;

import java.util.Observable;

public class ThemeChangeObservable extends Observable {
    private ThemeChangeObservable(){}
    private static ThemeChangeObservable instance;
    public static ThemeChangeObservable getInstance(){
        if(instance == null)
            instance = new ThemeChangeObservable();
        return instance;
    }
    public void notifyChanged(){
        setChanged();
        notifyObservers();
    }
}
