/*
 * Single abstract method, so ConfirmPrompt callers can pass lambdas.
 */
package support;

/** A prompt button's action; returns true when handled. */
public interface PromptAction {
    boolean onAction();
}
