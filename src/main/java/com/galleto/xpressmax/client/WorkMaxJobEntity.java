/*
 * Sends one job queue and reports whether its transaction should commit.
 */
package com.galleto.xpressmax.client;

@FunctionalInterface
interface WorkMaxJobEntity {
    public boolean sendData();
}
