/*
 * SGITimer reports elapsed time without end by chaining 10-second CountDownTimer runs. Each
 * finished run raises a cycle counter and restarts the same timer. Subclasses receive the elapsed
 * milliseconds across all cycles in onTick until stop or cancel is called.
 */
package br.com.dravotec.sgientrega.beans;

import android.os.CountDownTimer;

public abstract class SGITimer {

    private long durationMillis = 10000;
    private int countDownCycle;
    private CountDownTimer countDownTimer;
    public abstract void onTick(long millisUntilFinished);

    public SGITimer(long interval) {
        this.countDownTimer = new CountDownTimer(this.durationMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The elapsed time is the total of all cycles so far minus the time left. For
                // example, cycle 2 with 7000 ms left reports 20000 - 7000 = 13000.
                SGITimer.this.onTick((countDownCycle * SGITimer.this.durationMillis) - millisUntilFinished);
            }
            @Override
            public void onFinish() {
                countDownCycle++;
                SGITimer.this.start();
            }
        };
        this.countDownCycle = 1;

    }

    public void start() {
        countDownTimer.start();
    }

    /**
     * The cycle count is kept, so a later start reports time again from the beginning of the
     * current 10-second cycle.
     */
    public void stop() {
        this.countDownTimer.cancel();
    }

    /**
     * Unlike stop, this resets the count so a later start reports from zero.
     */
    public void cancel() {
        stop();
        countDownCycle = 1;
    }

}
