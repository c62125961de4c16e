// Stand-in for the older chat SDK's image helper (com.easemob.util.ImageUtils): the same as com.hyphenate.util.ImageUtils.
package com.easemob.util;

public class ImageUtils extends com.hyphenate.util.ImageUtils {
}
