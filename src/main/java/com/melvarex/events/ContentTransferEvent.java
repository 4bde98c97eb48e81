package com.melvarex.events;

/**
 * Posted on EventBus, on the main thread, once WorkerFragment has moved the app files to the other
 * storage.
 */
public class ContentTransferEvent {
}
