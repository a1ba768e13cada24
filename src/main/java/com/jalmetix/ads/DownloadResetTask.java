/*
 * Runnable that returns a download's progress display to its idle state and forgets the download.
 * It sets the owning listener's bar to the download label, zero progress and empty percent texts.
 * If DownloadCache.tasks holds the key, it resets that cached entry's bar the same way and removes
 * the key from both tasks and positions.
 */
package com.jalmetix.ads;

import com.jalmetix.common.component.JZADProgressBar;

final class DownloadResetTask implements Runnable {
    final ResumeClickListener owner;
    final String key;

    DownloadResetTask(ResumeClickListener owner, String key) { this.owner = owner; this.key = key; }

    @Override
    public void run() {
        JZADProgressBar progressBar = owner.progressBar;
        progressBar.setText_label("下载");
        owner.progressBar.setProgress(0);
        owner.progressBar.setText_percent("");
        owner.progressBar.setText_percentSize("");
        if ((DownloadCache.tasks != null) && (DownloadCache.tasks.size() > 0)) {
            if (DownloadCache.tasks.containsKey(key)) {
                AdItemParams curr = (AdItemParams) DownloadCache.tasks.get(key);
                curr.getProgressBar().setText_label("下载");
                curr.getProgressBar().setProgress(0);
                curr.getProgressBar().setText_percent("");
                curr.getProgressBar().setText_percentSize("");
                DownloadCache.tasks.remove(key);
                DownloadCache.positions.remove(key);
            }
        }
    }
}
