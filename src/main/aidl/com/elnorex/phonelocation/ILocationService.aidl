package com.elnorex.phonelocation;

import com.elnorex.phonelocation.ILocationServiceCallback;

// LocationService: while started, asks the registered callback for a fix periodically.
interface ILocationService {
    void registerCallback(ILocationServiceCallback cb);
    void startRequest();
    void stopRequest();
}
