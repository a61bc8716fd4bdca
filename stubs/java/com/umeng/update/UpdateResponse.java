/*
 * Stand-in for the Umeng update SDK (not served by any package registry): the answer of an
 * update check, which here never carries a new version.
 */
package com.umeng.update;

public class UpdateResponse {
}
