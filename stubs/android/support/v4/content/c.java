/*
 * Stand-in for a support-library class under its obfuscated name, which no registry serves. The
 * app only declares a field of this type, so it has no members.
 */
package android.support.v4.content;

public class c {
}
