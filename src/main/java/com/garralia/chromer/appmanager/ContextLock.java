package com.garralia.chromer.appmanager;

/**
 * Lock for AppUtils' one-time lookup of the application context.
 */
final class ContextLock {
}
