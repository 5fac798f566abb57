/*
 * One-method callback, so implementers branch on the int code themselves.
 */
package listener;

/**
 * Called back with the action code of the choice the user made (for example 0 = retry after no
 * internet, 1 = try again after a server error).
 */
public interface ActionListener
{
    void onAction(int action);
}
