/*
 * Declares an empty final class with no members.
 */
package com.calvera.membership.dialog;

public final class ShareHelper {

}
