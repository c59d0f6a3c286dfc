/*
 * Runs one ad load as a race: the item whose ad type is "0" is kept apart as selected and
 * requested alongside the other items, which are tried one at a time, each inside a timed window.
 * The callbacks onItemLoaded, onAdtLoaded and onAdFail, plus the scheduled onTimeout, share the
 * loaded, active and nextIndex state. The first path to pick a winner sets loaded, reports success
 * and clears started so startLoad can run again. Between two ready candidates the lower getIndex
 * wins, and results arriving after loaded is set are only reported.
 */
package com.pelderix.ads;

import android.content.Context;
import android.text.TextUtils;

import com.aiming.mdt.sdk.shell.LoadExecutor;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AdtLoader<T extends AdItem>
{
    protected Context context;
    protected AdUnitConfig config;
    protected T selected;
    protected List<T> items;

    /**
     * Set by startLoad and cleared on success, on errors 2001 and 2009, or when the selected item
     * fails with no other entries; while set, startLoad refuses with 2006.
     */
    private boolean started = false;
    /**
     * Winner of the current load; non-null means the result is decided and later callbacks only
     * report.
     */
    protected T loaded;
    /**
     * Position in items of the entry to try after the active one times out or fails.
     */
    private int nextIndex;
    protected PlacementInfo placementInfo = new PlacementInfo();
    private ScheduledFuture<?> timeoutTask;
    /**
     * The items entry whose timeout window is running; stays null until the executor task in
     * startLoad has run.
     */
    private T active;
    /**
     * Passed unchanged to every item report.
     */
    private int loadType;

    /**
     * loadType 0 to 4 sets the size in placementInfo; any other value leaves the size unset.
     */
    protected void init(Context context, AdUnitConfig config, int loadType)
    {
        this.context = context;
        this.config = config;
        this.loadType = loadType;
        placementInfo.setPlacementId(config.getPlacementId());
        switch (loadType)
        {
            case 0:
                placementInfo.setWidth(640);
                placementInfo.setHeight(100);
                break;
            case 1:
                placementInfo.setWidth(1200);
                placementInfo.setHeight(627);
                break;
            case 2:
                placementInfo.setWidth(0);
                placementInfo.setHeight(0);
                break;
            case 3:
                placementInfo.setWidth(0);
                placementInfo.setHeight(0);
                break;
            case 4:
                placementInfo.setWidth(768);
                placementInfo.setHeight(1024);
                break;
            default:
                break;
        }
    }

    protected void startLoad()
    {
        if (started)
        {
            reportError("2006");
            return;
        }

        started = true;
        fetchItems();
        // No item list, or none with id "0", ends this load with 2009 and leaves the next one free.
        if (selected == null)
        {
            started = false;
            reportError("2009");
            return;
        }

        // Clears the previous winner so callbacks from this load can decide again.
        loaded = null;
        prepareItem(selected);
        selected.setStartTime(System.currentTimeMillis());

        // With an empty list no window is scheduled, so only onAdtLoaded or a failure of the
        // selected item can end the load.
        if (items != null && items.size() > 0)
        {
            LoadExecutor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    active = items.get(0);
                    prepareItem(active);
                    active.setStartTime(System.currentTimeMillis());
                }
            });
            // items[0] is taken by the task above, so the next candidate is items[1].
            nextIndex = 1;
            // The window lasts AdItemFactory.itemTimeoutSeconds; onTimeout then decides or moves on.
            timeoutTask = LoadExecutor.schedule(new Runnable()
            {
                public void run()
                {
                    onTimeout();
                }
            }, AdItemFactory.itemTimeoutSeconds, TimeUnit.SECONDS);
        }
    }

    protected abstract void prepareItem(T item);

    private void onLoadSuccess(T item)
    {
        started = false;
        String msg = this.loaded != null ? this.loaded.getAdType() : "";
        DebugLogger.debug("finish load use " + msg);
        // Code 0 marks the winner; the other codes used here are 1 active failed, 2 timeout, 3
        // other failed, 4 late success and 6 ready after a winner.
        item.report(context, "success",0,config.getPlacementId(),loadType);
        notifySuccess(item);
    }

    protected abstract void notifySuccess(T item);
    protected abstract void reportError(String error);

    // runs when the active item's load window has expired
    void onTimeout()
    {
        try
        {
            // A winner already exists; the active entry is only reported if it became ready too.
            if (loaded != null)
            {
                DebugLogger.debug("has loaded ignore else");
                if (active.isReady())
                    active.report(context, "low_priority_success", 6,config.getPlacementId(),loadType);
                return;
            }
            if (!active.isReady())
            {
                DebugLogger.debug(active.getAdType() + " not ready try others");
                active.markTimeout();
                active.report(context, "timeout", 2,config.getPlacementId(),loadType);
                // Moves the window to the next entry and rearms the timer with the same length;
                // the selected item is judged in this branch only after every entry has been
                // tried.
                if(nextIndex<items.size())
                {
                    active = items.get(nextIndex);
                    prepareItem(active);
                    active.setStartTime(System.currentTimeMillis());
                    nextIndex = nextIndex + 1;
                    timeoutTask = LoadExecutor.schedule(new AdtLoaderTask(this), AdItemFactory.itemTimeoutSeconds, TimeUnit.SECONDS);
                    return;
                }
                // All entries are used up, so the selected item is the last chance; if it is not
                // ready the load fails with 2001.
                if(!this.selected.isReady())
                {
                    reportError("2001");
                    started = false;
                    return;
                }
                loaded = selected;
                DebugLogger.debug("adt has loaded use adt");
                onLoadSuccess(loaded);
                return;
            }
            // Both are ready: the lower index wins and a tie goes to active, e.g. selected 2
            // against active 1 picks active, selected 0 against active 1 picks selected.
            if (!selected.isReady() || selected.getIndex() >= active.getIndex())
            {
                loaded = active;
                onLoadSuccess(loaded);
                return;
            }
            loaded = selected;
            DebugLogger.debug("adt has loaded use adt");
            onLoadSuccess(loaded);
        }catch (Exception e)
        {
            DebugLogger.debug(e.toString());
        }
    }

    private void fetchItems()
    {
        // Given to each item the loop below visits, up to and including the id "0" item, where the
        // loop stops.
        String adRequestID = UUID.randomUUID().toString();
        // The id "0" item of an earlier load is dropped, so only this list can supply one.
        selected = null;
        List<T> tempList = buildItems(this.context, this.config);
        if (tempList == null || tempList.isEmpty())
        {
            return;
        }

        // the item with id "0" is kept apart as the adt item
        Iterator<T> iterator = tempList.iterator();
        while (iterator.hasNext())
        {
            T tempItem = iterator.next();
            tempItem.setRequestId(adRequestID);
            if (TextUtils.equals("0", tempItem.getAdType()))
            {
                selected = tempItem;
                iterator.remove();
                break;
            }
        }
        // The remaining items keep their built order, which is the order they are tried in.
        items = tempList;
    }

    protected abstract List<T> buildItems(Context context, AdUnitConfig config);

    public void loadItem(T item)
    {
        this.requestItem(item);
    }

    protected abstract void requestItem(T item);

    public void onAdFail(T item, String err)
    {
        item.markFailed();
        DebugLogger.debug("onADFail : " + err + " name : " + item.getAdType());

        if(active!=item)
            item.report(context, err,3,config.getPlacementId(),loadType); // other fails
        else{
            item.report(context, err,1,config.getPlacementId(),loadType);
            try
            {
                // Cancelling succeeds only while the window has not fired, so onTimeout runs once,
                // here at once, moving on without waiting out the timer.
                if(timeoutTask.cancel(false))
                    LoadExecutor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            onTimeout();
                        }
                    });
            }catch (Exception e)
            {
                DebugLogger.debug(e.toString());
            }
        }
        // A failure of the winner becomes the error of the whole load.
        if(item==loaded)
        {
            reportError(err);
            return;
        }

        // A failed selected item ends the load only when there are no other entries; otherwise the
        // remaining windows decide.
        if(item==selected)
        {
            if(items==null||items.isEmpty())
            {
                reportError(err);
                started = false;
            }
            return;
        }
    }

    public void onItemLoaded(T item)
    {
        try
        {
            item.markLoaded();
            CampaignLoader.getInstance().sendLoadRequest(context,placementInfo,item.getAdType(),"2");
            // A result after the winner is decided is only reported, with code 4.
            if(loaded!=null)
            {
                item.report(context, "timeout success", 4,config.getPlacementId(),loadType);
                return;
            }
            DebugLogger.debug("m_index : " + item.getIndex() + " adt_index : " + selected.getIndex());
            // An entry beats the selected item at once only with a lower index; otherwise the
            // choice is left to onTimeout or onAdtLoaded.
            if(item.getIndex() < selected.getIndex())
            {
                loaded = item;
                onLoadSuccess(loaded);
            }

        }catch (Exception e)
        {
            DebugLogger.debug(e.toString());
        }
    }

    public void onAdtLoaded()
    {
        try
        {
            selected.markLoaded();
            if(loaded!=null)
            {
                selected.report(context, "timeout success", 4,config.getPlacementId(),loadType);
                return;
            }
            int activeIndex;
            // 1000 is used when no entry is active yet, so the selected item wins against it, e.g.
            // selected index 3 is below 1000.
            if(active==null)
                activeIndex = 1000;
            else
                activeIndex = active.getIndex();
            // Otherwise the selected item waits for onTimeout, which can still pick it once the
            // entries run out unready.
            if(items.size()== 0 || selected.getIndex()<activeIndex)
            {
                loaded = selected;
                onLoadSuccess(loaded);
            }
        }catch (Throwable e)
        {
            DebugLogger.debug(e.toString());
        }
    }
}
