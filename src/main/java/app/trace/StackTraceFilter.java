/*
 * Declares one method that maps a stack trace array to another.
 */
package app.trace;

public interface StackTraceFilter {
  public abstract StackTraceElement[] filter(StackTraceElement[] stackTrace);
}
