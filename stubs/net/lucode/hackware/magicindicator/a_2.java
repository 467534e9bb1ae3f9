package net.lucode.hackware.magicindicator;

/**
 * Stand-in for a MagicIndicator helper (no registry serves it): LoadActivity creates one and calls
 * nothing on it.
 */
public class a_2 {
}
