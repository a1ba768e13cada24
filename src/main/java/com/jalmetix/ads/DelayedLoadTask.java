package com.jalmetix.ads;

/**
 * Sets the last request time to seven days ago, clears old image files, loads cached data, and
 * then schedules the server load.
 */
final class DelayedLoadTask implements Runnable
{
    final AdTabManager owner;

    DelayedLoadTask(AdTabManager main)
    {
        owner = main;
    }

    @Override
    public void run()
    {
        try
        {
            String newDate = DateUtils.formatDate(DateUtils.addDays(DateUtils.currentDateTime(), -7L), "yyyy-MM-dd HH:mm:ss");
            this.owner.requester.saveLastRequestTime(newDate);
            // A failure here is printed and does not stop the cache load below.
            this.owner.viewHelper.cleanOldFiles(this.owner.viewHelper.getImageDir(), CodeUtils.encode("111"));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        this.owner.fetchAdData();
        this.owner.uiHandler.postDelayed(new DelayedShowTask(this), 200L);
    }
}
