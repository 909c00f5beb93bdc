package com.elnorex.phonelocation;

// The screen that can locate: asked for a fresh fix.
interface ILocationServiceCallback {
    void requestLocation();
}
