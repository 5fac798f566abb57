/*
 * One-method callback; implementers resume whatever action the passed code names.
 */
package listener;

/**
 * Called back when an interstitial ad is done (closed, failed or not shown), with the action code
 * the caller passed, so the caller can go on with that action.
 */
public interface AdActionListener
{
    void onAdFinished(int action);
}
