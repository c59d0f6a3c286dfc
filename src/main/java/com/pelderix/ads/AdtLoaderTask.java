/*
 * Runs the given loader's onTimeout when a rescheduled item window expires.
 */
package com.pelderix.ads;

class AdtLoaderTask implements Runnable
{
    AdtLoaderTask(AdtLoader adtLoader)
    {
        super();
        loader = adtLoader;
    }

    public void run()
    {
        loader.onTimeout();
    }

    final AdtLoader loader;
}
