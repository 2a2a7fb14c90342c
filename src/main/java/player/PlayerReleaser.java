/*
 * Releases queued players one at a time on whichever thread runs it, stopping once the queue reads
 * empty.
 */
package player;

import com.selmetix.log.log1.LogHelper;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import wind.deposit.bussiness.fm.player.IjkPlayerService;

/**
 * Drains service.usedPlayers. Only the poll runs under service.playerLock, so slow release calls do
 * not hold the lock.
 */
public class PlayerReleaser implements Runnable {

    public final IjkPlayerService service;

    public PlayerReleaser(IjkPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        IjkMediaPlayer player;
        // The emptiness check is made without the lock, so the poll below can still return null if
        // another thread took the last player.
        while (!service.usedPlayers.isEmpty()) {

            //获取需要释放的player
            synchronized (service.playerLock) {
                player = service.usedPlayers.poll();
            }

            // A null poll loops back to the emptiness check rather than ending the run.
            if (player == null) {
                continue;
            }

            LogHelper.print("IjkPlayerService", "media player reset... ");
            player.release();
            LogHelper.print("IjkPlayerService", "media player done... ");
        }
    }
}
