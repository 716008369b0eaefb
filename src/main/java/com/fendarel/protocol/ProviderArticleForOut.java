/*
 * Holds one string in a public, non-final static field.
 */
package com.fendarel.protocol;

public class ProviderArticleForOut {
    public static String value = "article_for_out";
}
