/*
 * Static helpers for an Android app: screen metrics and unit conversion, version lookup, URL, date
 * and size formatting, hashing, network and storage checks, chat message summaries, emoji image
 * spans, image path and bitmap handling, list dialogs and copying images into the gallery. Nothing
 * is instantiated; a few static fields cache values between calls, namely the density values, the
 * connectivity manager, the two date formatters and the user key strings, which clearUserKeys
 * empties so the next encrypt or decrypt reloads them. Many helpers read the application object
 * from MTApp.getInstance() instead of a passed context, so that instance must exist before they
 * are called.
 */
package app.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;
import com.galsavio.mosoteach.MTApp;
import com.galsavio.mosoteach.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BaseUtils
{
    private static final String TAG = "BaseUtils";
    /**
     * Labels chosen by formatFileSize from how many times it divided by 1024; the gigabyte label
     * is a bare "G".
     */
    private static final String unitBytes = "B";
    private static final String unitKilobytes = "KB";
    private static final String unitMegabytes = "MB";
    private static final String unitGigabytes = "G";

    /**
     * Shared factory used by buildEmojiSpannable to wrap plain text so replaceEmojis can attach
     * spans to it.
     */
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Maps each emoji text pattern to a drawable resource id; replaceEmojis walks every entry and
     * turns each match into an ImageSpan of that drawable.
     */
    private static final Map<Pattern, Integer> emojiPatterns = new HashMap<Pattern, Integer>();

    /**
     * Filled lazily by initConnectivityManager from the application context and reused by the
     * Wi-Fi and mobile checks.
     */
    private static ConnectivityManager connectivityManager;

    /**
     * Both formatters are created on first use and then reused by every later call.
     */
    private static SimpleDateFormat gmtDateFormat;
    private static SimpleDateFormat dateTimeFormat;

    private static final String retinaSuffix = "@2x";
    /**
     * Zero until first read; getDensity only caches values of at least 1, and getHalfDensity only
     * caches results of at least 1.
     */
    private static float density;
    private static int halfDensity;

    /**
     * Key strings cached in memory by the encrypt and decrypt helpers; null or empty means the
     * next call loads them again.
     */
    public static String publicKey;
    public static String privateKey;

    /**
     * Upper-case extensions with the leading dot, so a caller must upper-case the suffix it
     * compares against this list.
     */
    public static ArrayList<String> imageSuffixes;

    static
    {
        imageSuffixes = new ArrayList<String>();
        imageSuffixes.add(".JPG");
        imageSuffixes.add(".PNG");
        imageSuffixes.add(".BMP");
        imageSuffixes.add(".JPEG");
    }

    /**
     * Returns null instead of throwing when no context is given, and inflateView and
     * inflateViewWithParent then return null too.
     */
    public static LayoutInflater getLayoutInflater(Context context)
    {
        LayoutInflater result = null;
        if (null != context)
        {
            result = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        return result;
    }

    /**
     * 是否存在SDCard
     */
    public static boolean isExternalStorageMounted()
    {
        boolean result = false;
        String state = android.os.Environment.getExternalStorageState();
        if (state.equals(android.os.Environment.MEDIA_MOUNTED))
        {
            result = true;
        }

        return result;
    }

    /**
     * Inflates with no parent, so the layout parameters declared on the layout's root element are
     * not applied to the returned view.
     */
    public static View inflateView(Context context, int vid)
    {
        View result = null;
        LayoutInflater inflater = getLayoutInflater(context);
        if (null != inflater)
        {
            result = inflater.inflate(vid, null);
        }

        return result;
    }

    /**
     * Passes the parent only to build layout parameters; attachToRoot is false, so the caller
     * still has to add the view itself.
     */
    public static View inflateViewWithParent(Context context, ViewGroup parent, int vid)
    {
        View result = null;
        LayoutInflater inflater = getLayoutInflater(context);
        if (null != inflater)
        {
            result = inflater.inflate(vid, parent, false);
        }

        return result;
    }

    public static DisplayMetrics getDisplayMetrics(Context context)
    {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context)
    {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    /**
     * The first density of at least 1 is cached and later contexts are ignored; a density below 1
     * is never cached and is read again on each call.
     */
    public static float getDensity(Context context)
    {
        if (density < 1.0f)
        {
            DisplayMetrics dm = getDisplayMetrics(context);
            density = dm.density;
        }

        return density;
    }

    /**
     * Averages the density with 1 and truncates: density 3.0 gives (3 + 1) / 2 = 2, while 1.5
     * gives 1.25 and 2.0 gives 1.5, both becoming 1. A result of 0, which a density below 1
     * produces, is not cached.
     */
    public static int getHalfDensity()
    {
        if (halfDensity < 1)
        {
            halfDensity = (int) ((getDensity(MTApp.getInstance()) + 1.0f) / 2.0f);
        }

        return halfDensity;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: density 2 and 10.3 dp give 20.6
     * + 0.5 = 21.1, so 21.
     */
    public static int dpToPx(Context context, float dp)
    {
        return (int) (getDensity(context) * dp + 0.5f);
    }

    public static int getDimenPixelSize(Context context, int resid)
    {
        return context.getResources().getDimensionPixelSize(resid);
    }

    public static int pxToDp(Context context, float px)
    {
        return (int) (px / getDensity(context) + 0.5f);
    }

    /**
     * Uses scaledDensity rather than density, so the user's font size setting affects the result;
     * the added 0.5 rounds to nearest.
     */
    public static int pxToSp(Context context, float px)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (px / dm.scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (sp * dm.scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context)
    {
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * Diagonal in pixels divided by dots per inch, rounded to whole inches: 1080 by 1920 at 480
     * dpi gives sqrt(1166400 + 3686400) = about 2203, divided by 480 is about 4.59, returned as 5.
     * openMosoBooksApp uses it to pick a store page.
     */
    private static long getScreenSizeInches()
    {
        DisplayMetrics dm = getDisplayMetrics(MTApp.getInstance());
        int x = dm.widthPixels;
        int y = dm.heightPixels;

        double width = Math.pow(x, 2);
        double height = Math.pow(y, 2);
        double inch = Math.sqrt(width + height) / dm.densityDpi;

        return Math.round(inch);
    }

    /**
     * Returns an empty string when the version name is empty or the lookup throws anything.
     */
    public static String getVersionName(Context context)
    {
        String result = "";
        try
        {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(packageInfo.versionName))
            {
                result = packageInfo.versionName;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Falls back to 1 when the package cannot be found.
     */
    public static int getVersionCode(Context context)
    {
        int result = 1;
        try
        {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Only the text after the last "?" is read, split on "&" and then "=". "a=1&b" yields a mapped
     * to "1" and b mapped to null; in "a=1=2" only "1" is kept. Values are URL-decoded, keys are
     * not, and a repeated key keeps its last value. Without a "?" the map is empty.
     */
    public static HashMap<String, String> parseQueryParams(String url)
    {
        HashMap<String, String> result = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url) && url.contains("?"))
        {
            String paramsString = url.substring(url.lastIndexOf("?") + 1, url.length());
            String[] params = paramsString.split("&");
            for (int i = 0; i < params.length; i++)
            {
                String param = params[i];
                String[] valuePair = param.split("=");
                if (valuePair.length > 1)
                {
                    result.put(valuePair[0], urlDecode(valuePair[1]));
                }
                else
                {
                    result.put(valuePair[0], null);
                }
            }
        }

        return result;
    }

    /**
     * Encodes as UTF-8 form data, so spaces become "+"; null or empty input is returned unchanged.
     */
    public static String urlEncode(String url)
    {
        try
        {
            if (!TextUtils.isEmpty(url))
            {
                url = URLEncoder.encode(url, "UTF-8");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Unlike urlEncode there is no empty check, so the input goes straight to URLDecoder; "+"
     * decodes to a space.
     */
    public static String urlDecode(String url)
    {
        try
        {
            url = URLDecoder.decode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return url;
    }

    public static boolean isEmptyBytes(byte[] bytes)
    {
        return null == bytes || 1 > bytes.length;
    }

    /**
     * Builds the HTTP date layout with US day and month names in GMT, regardless of the device
     * locale and zone; null date gives null.
     */
    public static String formatHttpDate(Date date)
    {
        String result = null;
        if (null != date)
        {
            if (null == gmtDateFormat)
            {
                gmtDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                TimeZone gmtZone = TimeZone.getTimeZone("GMT");
                gmtDateFormat.setTimeZone(gmtZone);
            }

            result = gmtDateFormat.format(date);
        }

        return result;
    }

    /**
     * Uses the device's default locale and time zone, unlike formatHttpDate; null date gives null.
     */
    public static String formatDateTime(Date date)
    {
        String result = null;
        if (null != date)
        {
            if (null == dateTimeFormat)
            {
                dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }

            result = dateTimeFormat.format(date);
        }

        return result;
    }

    /**
     * Signs with HMAC-SHA1 using the platform default charset for both key and text, and returns
     * the 20-byte tag as 40 lower-case hex characters. Either argument empty or a crypto error
     * gives null.
     */
    public static String hmacSha1(String key, String original)
    {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(original))
        {
            String result = null;
            try
            {
                SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(signingKey);
                mac.update(original.getBytes());
                byte[] b64Bytes = mac.doFinal();
                result = bytesToHex(b64Bytes);
            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
            }
            catch (InvalidKeyException e)
            {
                e.printStackTrace();
            }

            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Each byte is masked to 0 to 255 and written as two lower-case hex digits, a leading 0 being
     * added when toHexString yields one digit: 0x0F becomes "0f". Null or empty input gives null.
     */
    private static String bytesToHex(byte[] bytes)
    {
        String result = null;
        if (!isEmptyBytes(bytes))
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++)
            {
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2)
                {
                    sb.append(0);
                }
                sb.append(hex);
            }

            result = sb.toString();
        }

        return result;
    }

    /**
     * Character codes 65 to 90 and 97 to 122 are ASCII A to Z and a to z, so letters outside ASCII
     * count as false.
     */
    public static boolean startsWithLetter(String text)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(text))
        {
            char head = text.charAt(0);
            result =
                    (64 < head && head < 91) || (96 < head && head < 123);
        }

        return result;
    }

    /**
     * Produces the same 32 lower-case hex characters as md5Hex, via md5Digest; empty input or a
     * digest failure gives null.
     */
    public static String md5(String original)
    {
        String result = null;
        if (!TextUtils.isEmpty(original))
        {
            byte[] digestBytes = md5Digest(original.getBytes());
            if (!isEmptyBytes(digestBytes))
            {
                result = bytesToHex(digestBytes);
            }
        }

        return result;
    }

    private static byte[] md5Digest(byte[] bytes)
    {
        byte[] result = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            result = md.digest();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static String md5Hex(String original)
    {
        String result = null;
        if (!TextUtils.isEmpty(original))
        {
            try
            {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(original.getBytes());
                result = bytesToHex(md.digest());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Streams the file through the digest in 8192-byte chunks so large files are never held in
     * memory; the finally block closes the stream when reading throws. Null, missing or directory
     * arguments give null.
     */
    public static String fileMd5(File file)
    {
        String result = null;
        if (null != file && file.isFile() && file.exists())
        {
            BufferedInputStream bis = null;
            try
            {
                MessageDigest md = MessageDigest.getInstance("MD5");
                bis = new BufferedInputStream(new FileInputStream(file));

                byte[] bytes = new byte[8192];
                int isize = 0;
                while ((isize = bis.read(bytes)) != -1)
                {
                    md.update(bytes, 0, isize);
                }

                bis.close();
                result = bytesToHex(md.digest());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (null != bis)
                    {
                        bis.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Returns null unless the text is non-empty, proportion is positive and 0 <= start < end <
     * length; end is exclusive, so with these checks the last character can never be inside the
     * span. A proportion of 1.5 draws the range at one and a half times the text size.
     */
    public static SpannableString spanRelativeSize(String source, int start, int end,
            float proportion)
    {
        SpannableString result = null;
        if (!TextUtils.isEmpty(source) && !(proportion <= 0) && start < end && start >= 0
                && end < source.length())
        {
            result = new SpannableString(source);
            result.setSpan(new RelativeSizeSpan(proportion), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return result;
    }

    /**
     * 普通图片名称转换为高清图片名称
     */
    public static String toRetinaPath(String source)
    {
        String result = source;
        if (!TextUtils.isEmpty(source) && getDensityDpi(MTApp.getInstance()) > 160)
        {
            if (!source.contains(retinaSuffix))
            {
                int dotPosition = source.lastIndexOf(".");
                String base = source.substring(0, dotPosition);
                String sub = source.substring(dotPosition, source.length());
                result = String.format("%s%s%s", base, retinaSuffix, sub);
            }
        }

        return result;
    }

    /**
     * 根据屏幕密度转换为普通图片名称或高清图片名称
     */
    public static String toNonRetinaPath(String source)
    {
        String result = null;
        if (!TextUtils.isEmpty(source))
        {
            if (getDensityDpi(MTApp.getInstance()) <= 160)
            {
                if (source.contains(retinaSuffix))
                {
                    int startIndex = source.lastIndexOf("@");
                    int endIndex = source.lastIndexOf(".");
                    String base = source.substring(0, startIndex);
                    String sub = source.substring(endIndex, source.length());
                    result = String.format("%s%s", base, sub);
                }
                else
                {
                    result = source;
                }
            }
            else
            {
                if (source.contains(retinaSuffix))
                {
                    result = source;
                }
                else
                {
                    int dotPosition = source.lastIndexOf(".");
                    String base = source.substring(0, dotPosition);
                    String sub = source.substring(dotPosition, source.length());
                    result = String.format("%s%s%s", base, retinaSuffix, sub);
                }
            }
        }

        return result;
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkConnected(Context context)
    {
        if (null == context)
        {
            context = MTApp.getInstance();
        }

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return null != activeNetwork && activeNetwork.isConnected();
    }

    /**
     * 将HTML字符转为Spanned
     */
    public static Spanned htmlToSpanned(String html)
    {
        String source = new String(html);
        if (source.contains("\n\r"))
        {
            source = source.replaceAll("\n\r", "<br/>");
        }

        String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
        if (source.contains("\n"))
        {
            source = source.replaceAll("\n", "<br/>");
        }

        source = space + source;

        return Html.fromHtml(source);
    }

    /**
     * 清空内存中的用户相关的秘钥
     */
    public static void clearUserKeys()
    {
        publicKey = null;
        privateKey = null;
    }

    /**
     * Loads the public key from the "user.public" key file only when the cached string is empty,
     * then encrypts with it; any exception is printed and null returned.
     */
    public static String encryptWithPublicKey(Context context, String raw)
    {
        String result = null;
        try
        {
            KeyFileManager keyFileManager = KeyFileManager.getInstance(context);
            if (TextUtils.isEmpty(publicKey))
            {
                publicKey = keyFileManager.loadKey("user.public");
            }

            result = keyFileManager.encrypt(raw, publicKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The private key file is loaded with the identifier returned by refreshUdid and cached until
     * clearUserKeys; any exception during load or decrypt gives null.
     */
    public static String decryptWithPrivateKey(Context context, String cipher)
    {
        String result = null;
        try
        {
            KeyFileManager keyFileManager = KeyFileManager.getInstance(context);

            if (TextUtils.isEmpty(privateKey))
            {
                UdidManager udidManager = UdidManager.getInstance();
                String udid = udidManager.refreshUdid(context);
                privateKey = keyFileManager.loadKey("user.private", udid);
            }

            result = keyFileManager.decrypt(cipher, privateKey);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Asks about the Wi-Fi network type directly, so it can be true even when another network is
     * the active one.
     */
    public static boolean isWifiConnected()
    {
        initConnectivityManager();
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return null != info && info.isConnected();
    }

    public static boolean isMobileConnected()
    {
        initConnectivityManager();
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return null != info && info.isConnected();
    }

    private static void initConnectivityManager()
    {
        if (null == connectivityManager)
        {
            connectivityManager =
                    (ConnectivityManager) MTApp.getInstance().getSystemService(
                            Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * Free blocks times block size, divided down to whole megabytes with the remainder truncated.
     */
    public static long getInternalAvailableMb()
    {
        File root = Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks / 1024 / 1024;
    }

    /**
     * Returns 0 when the external storage is not mounted.
     */
    public static long getExternalAvailableMb()
    {
        long result = 0;
        if (FileUtil.isSdCardMounted())
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(sdcardDir.getPath());

            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            result = blockSize * availableBlocks / 1024 / 1024;
        }
        return result;
    }

    /**
     * 获取消息的摘要
     */
    public static String getMessageSummary(EMMessage message, Context context)
    {
        String digest = "";
        switch (message.getType())
        {
            case LOCATION:
                if (message.direct() == EMMessage.Direct.RECEIVE)
                {
                    digest = getString(context, R.string.location_recv);
                    digest = String.format(digest, message.getFrom());
                }
                else
                {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE:
                digest = getString(context, R.string.picture);
                break;
            case VOICE:
                digest = getString(context, R.string.voice);
                break;
            case VIDEO:
                digest = getString(context, R.string.video);
                break;
            case TXT:
                if (!message.getBooleanAttribute("is_voice_call", false))
                {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                }
                else
                {
                    EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
                    digest = getString(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE:
                digest = getString(context, R.string.file);
                break;
            default:
                System.err.println("error, unknow type");
                return "";
        }

        return digest;
    }

    static String getString(Context context, int resId)
    {
        return context.getResources().getString(resId);
    }

    public static Spannable buildEmojiSpannable(Context context, CharSequence content)
    {
        Spannable spannable = spannableFactory.newSpannable(content);
        replaceEmojis(context, spannable);
        return spannable;
    }

    /**
     * Each match gets an ImageSpan of the mapped drawable. ImageSpans lying fully inside the match
     * are removed first, so running it twice on the same text does not stack images; if any
     * ImageSpan overlapping the match reaches outside it, the match is left alone. Returns true if
     * at least one span was set. HashMap order is unspecified, so when patterns overlap which one
     * wins is not fixed.
     */
    public static boolean replaceEmojis(Context context, Spannable spannable)
    {
        boolean hasEmojis = false;
        for (Map.Entry<Pattern, Integer> entry : emojiPatterns.entrySet())
        {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find())
            {
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(),
                        ImageSpan.class))
                    if (spannable.getSpanStart(span) >= matcher.start()
                            && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else
                    {
                        set = false;
                        break;
                    }
                if (set)
                {
                    hasEmojis = true;
                    spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(),
                            matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasEmojis;
    }

    /**
     * 图片原图路径
     */
    public static String getImageLocalPath(String remoteUrl)
    {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        return PathUtil.getInstance().getImagePath() + "/" + imageName;
    }

    /**
     * 图片压缩后的路径
     */
    public static String getThumbnailLocalPath(String remoteUrl)
    {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        return PathUtil.getInstance().getImagePath() + "/" + "th" + imageName;
    }

    /**
     * Puts the icon on the right end of the text, clearing any other compound drawables.
     */
    public static void setCheckedIcon(TextView tv)
    {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resource_checked, 0);
    }

    public static void setUncheckedIcon(TextView tv)
    {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resource_unchecked, 0);
    }

    public static void setCheckedIcon(Context context, ImageView iconImage)
    {
        iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.resource_checked));
    }

    public static void setUncheckedIcon(Context context, ImageView iconImage)
    {
        iconImage
                .setImageDrawable(context.getResources().getDrawable(R.drawable.resource_unchecked));
    }

    /**
     * Null and empty strings both display as empty text.
     */
    public static void setTextOrEmpty(TextView tv, String text)
    {
        if (TextUtils.isEmpty(text))
        {
            tv.setText("");
        }
        else
        {
            tv.setText(text);
        }
    }

    public static String getAppString(int resId)
    {
        return MTApp.getInstance().getResources().getString(resId);
    }

    public static int getAppColor(int resId)
    {
        return MTApp.getInstance().getResources().getColor(resId);
    }

    public static Drawable getAppDrawable(int resId)
    {
        return MTApp.getInstance().getResources().getDrawable(resId);
    }

    /**
     * Scans installed packages and launches the first of the two accepted package names it finds.
     * When neither is installed it opens a download page in a browser, choosing the page by
     * whether the screen is over 8 inches. FLAG_ACTIVITY_NEW_TASK is needed because the activity
     * is started from the application context rather than an activity.
     */
    public static void openMosoBooksApp(String bookId, String appToken)
    {
        MTApp app = MTApp.getInstance();
        List<PackageInfo> packages = app.getPackageManager().getInstalledPackages(0);
        boolean isBooksExist = false;
        for (PackageInfo pi : packages)
        {
            if ("com.galsavio.mosobooks".equals(pi.packageName))
            {
                isBooksExist = true;
                launchMainActivity("com.galsavio.mosobooks", bookId, appToken);
                break;
            }
            else if ("com.galsavio.mosobook".equals(pi.packageName))
            {
                isBooksExist = true;
                launchMainActivity("com.galsavio.mosobook", bookId, appToken);
                break;
            }
        }

        if (!isBooksExist)
        {
            String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsavio.mosobooks";
            if (getScreenSizeInches() > 8)
            {
                url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsavio.mosobook";
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            app.startActivity(intent);
        }
    }

    /**
     * Targets "<package>.MainActivity" directly and passes the app token, the current user id and
     * the book id as extras; getUserInfo must be non-null at this point.
     */
    private static void launchMainActivity(String packageName, String bookId, String appToken)
    {
        MTApp app = MTApp.getInstance();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, String.format(
                "%s.MainActivity", packageName)));

        intent.putExtra("app_token", appToken);
        intent.putExtra("user_id", app.getUserInfo().userId);
        intent.putExtra("book_id", bookId);

        app.startActivity(intent);
    }

    /**
     * The first decode reads only the image size. When the image exceeds either limit, the larger
     * of the two ratios, truncated, becomes inSampleSize; the decoder rounds that down to a power
     * of two. For 4000 by 3000 into 1000 by 1000 the ratios are 4 and 3, so 4 gives about 1000 by
     * 750. The result is then stretched to exactly maxWidth by maxHeight, so the aspect ratio is
     * not kept. An image that fits uses sample size 0, decoded at full size. An undecodable file
     * gives null.
     */
    public static Bitmap decodeScaledBitmap(String filePath, int maxWidth, int maxHeight)
    {
        float widthRatio = 0;
        float heightRatio = 0;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(filePath, options);

        int origWidth = options.outWidth;
        int origHeight = options.outHeight;
        if (!(origWidth <= maxWidth && origHeight <= maxHeight))
        {
            widthRatio = (float) origWidth / maxWidth;
            heightRatio = (float) origHeight / maxHeight;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = (int) Math.max(widthRatio, heightRatio);

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null)
        {
            return null;
        }

        WeakReference<Bitmap> resultBitmap = new WeakReference<Bitmap>(bitmap);
        bitmap = Bitmap.createScaledBitmap(resultBitmap.get(), maxWidth, maxHeight, true);

        return bitmap;
    }

    /**
     * Returns true at the first character isValidXmlChar rejects; an empty string gives false.
     * Null input throws.
     */
    public static boolean hasInvalidXmlChar(String text)
    {
        boolean result = false;
        CharSequence s = text.subSequence(0, text.length());
        int end = s.length();
        for (int i = 0; i < end; i++)
        {
            char c = s.charAt(i);
            if (!isValidXmlChar(c))
            {
                result = true;
                break;
            }
        }

        return result;
    }

    private static boolean isValidXmlChar(char c)
    {
        return c == 0x0 || c == 0x9 || c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF
                || c >= 0xE000 && c <= 0xFFFD || c >= 0x10000 && c <= 0x10FFFF;
    }

    /**
     * Copies the bundled logo asset to the path in 8192-byte chunks. The File is returned for any
     * non-empty path even when the copy failed, so callers should check that it exists; empty path
     * gives null.
     */
    public static File copyAssetLogo(Context context, String targetFilePath)
    {
        File targetFile = null;
        if (!TextUtils.isEmpty(targetFilePath))
        {
            targetFile = new File(targetFilePath);
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try
            {
                in = new BufferedInputStream(context.getResources().getAssets()
                        .open("logo_large_android.png"));
                out = new BufferedOutputStream(new FileOutputStream(targetFile));

                byte[] bytes = new byte[8192];
                int isize = 0;
                while ((isize = in.read(bytes)) != -1)
                {
                    out.write(bytes, 0, isize);
                }

                out.flush();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if (null != in)
                    {
                        in.close();
                    }
                    if (null != out)
                    {
                        out.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return targetFile;
    }

    /**
     * Hashes the bundled logo asset and returns upper-case hex, unlike the lower-case output of
     * md5 and fileMd5; the constant below is returned when the asset cannot be read.
     */
    public static String getLogoMd5(Context context)
    {
        // 读取失败时使用的默认值
        String result =
                "DA76C254250BABF8B69144C62BB9DE93";
        BufferedInputStream logoStream = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            logoStream = new BufferedInputStream(context.getResources().getAssets()
                    .open("logo_large_android.png"));

            byte[] bytes = new byte[8192];
            int isize = 0;
            while ((isize = logoStream.read(bytes)) != -1)
            {
                md.update(bytes, 0, isize);
            }

            logoStream.close();
            result = bytesToHex(md.digest()).toUpperCase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (null != logoStream)
                {
                    logoStream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Divides by 1024 while the value exceeds 1024 and counts the steps to pick a label: 1536
     * gives 1.5 after one step, so "1.50KB", while exactly 1024 stays "1024.00B". Only counts 1 to
     * 3 change the label. The decimal separator follows the device locale.
     */
    public static String formatFileSize(float fileSize)
    {
        String resultUnit = unitBytes;
        float unit = 0;
        while (fileSize > 1024)
        {
            fileSize = fileSize / 1024;
            unit++;
        }

        if (unit == 1)
        {
            resultUnit = unitKilobytes;
        }
        else if (unit == 2)
        {
            resultUnit = unitMegabytes;
        }
        else if (unit == 3)
        {
            resultUnit = unitGigabytes;
        }

        return String.format("%.2f%s", fileSize, resultUnit);
    }

    /**
     * Shows a one-item list titled with the action string; picking it runs CopyTextListener with
     * the clipboard manager and the text.
     */
    public static void showCopyDialog(Context context, String text)
    {
        ClipboardManager copyManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String[] items = new String[] {
            MTApp.getInstance().getResources().getString(R.string.copy_text)
        };

        final ClipboardManager tempCopyManager = copyManager;
        final String tmepTextString = text;

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.action_text);
        adb.setItems(items, new CopyTextListener(tempCopyManager, tmepTextString));
        adb.show();
    }

    /**
     * Same one-item dialog as showCopyDialog, with SaveTextListener receiving the context and
     * image path.
     */
    public static void showSaveDialog(final Context context, final String path)
    {
        String[] items = new String[] {
            MTApp.getInstance().getResources().getString(R.string.save_text)
        };

        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.action_text);
        adb.setItems(items, new SaveTextListener(context, path));
        adb.show();
    }

    /**
     * Three checks, each showing its own toast and stopping: external storage mounted, source file
     * present, and the result of hasEnoughSpace for the file size. On passing, the file is copied
     * into the DCIM directory under its own name, the media scanner is notified, and the toast
     * reports success only if the copy now exists.
     */
    static void saveImageToGallery(Context context, String path)
    {
        boolean isPass = false;
        if (!FileUtil.isSdCardMounted())
        {
            ToastUtil.showResource(R.string.no_sdcard);
        }
        else
        {
            File file = new File(path);
            if (!file.exists())
            {
                ToastUtil.showResource(R.string.save_image_error);
            }
            else if (FileUtil.hasEnoughSpace(file.length()))
            {
                ToastUtil.showResource(R.string.save_image_no_memory);
            }
            else
            {
                isPass = true;
            }
        }

        if (isPass)
        {
            try
            {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ContentResolver resolver = context.getContentResolver();

                String name = System.currentTimeMillis() + ".jpg";
                File picfile = new File(path);
                // Starts at the last "/", so the name keeps its leading slash and the target path
                // contains "//".
                String str = path.substring(path.lastIndexOf("/"), path.length());
                FileUtil.copyFile(path, Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                        .getAbsolutePath()
                        + "/" + str);
                scanMediaFile(context, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + "/" + str);
                File filedicm =
                        new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM).getAbsolutePath()
                                + "/" + str);
                if (!filedicm.exists())
                {
                    ToastUtil.showResource(R.string.save_fail);
                }
                else
                {
                    ToastUtil.showResource(R.string.save_succeed);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                ToastUtil.showResource(R.string.save_fail);
            }
        }
    }

    /**
     * Broadcasts a scan request so the gallery indexes the file without waiting for a full media
     * scan.
     */
    private static void scanMediaFile(Context context, String path)
    {
        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri uri = Uri.fromFile(f);
        mediaIntent.setData(uri);
        context.sendBroadcast(mediaIntent);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" and writes it back in the same layout, which drops any seconds in
     * the input. Empty input gives an empty string; text that cannot be parsed makes
     * parseDateMinute return null, which format does not accept.
     */
    public static String formatDateMinute(String dateStr)
    {
        if (TextUtils.isEmpty(dateStr))
        {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(parseDateMinute(dateStr));
    }

    public static String formatDateMinuteDotted(String dateStr)
    {
        if (TextUtils.isEmpty(dateStr))
        {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdf.format(parseDateMinute(dateStr));
    }

    /**
     * Parsing with a ParsePosition stops after the minutes, so trailing seconds are ignored, and
     * it returns null instead of throwing on text it cannot read.
     */
    public static Date parseDateMinute(String source)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.parse(source, new ParsePosition(0));
    }

    /**
     * Returns the first non-loopback address in enumeration order, IPv4 or IPv6; null when none
     * exists or listing interfaces fails.
     */
    public static String getLocalIpAddress()
    {
        try
        {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();)
            {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();)
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        }
        catch (SocketException e)
        {
            System.err.print("error");
        }
        return null;
    }

    /**
     * The difference is in milliseconds, as the divisors show. A future time, or one a full day or
     * more ago, shows the normalized date; otherwise whole hours, then whole minutes, then the
     * "just" string. 90 minutes ago is 5,400,000 ms, giving 1 hour. A time that fails to parse
     * leaves the view unchanged.
     */
    public static void setRelativeTime(String createTime, TextView textView)
    {
        if (!TextUtils.isEmpty(createTime) && createTime != null)
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date now = new Date();
            Date past;
            try
            {
                past = format.parse(createTime);
                long distanceSeconds = now.getTime() - past.getTime();
                if (distanceSeconds < 0)
                {
                    textView.setText(DateFormatUtils.normalizeDate(createTime));
                }
                else if ((distanceSeconds / (1000 * 60 * 60 * 24)) > 0)
                {
                    textView.setText(DateFormatUtils.normalizeDate(createTime));
                }
                else if ((distanceSeconds / (1000 * 60 * 60)) > 0)
                {
                    int hours = (int) distanceSeconds / (1000 * 60 * 60);
                    textView.setText(String.format(getAppString(R.string.few_hours_txt), hours));
                }
                else if ((distanceSeconds / (1000 * 60)) > 0)
                {
                    int minutes = (int) distanceSeconds / (1000 * 60);
                    textView.setText(String.format(getAppString(R.string.few_minutes_txt), minutes));
                }
                else
                {
                    textView.setText(getAppString(R.string.just_txt));
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales to ten-thousands with one decimal, rounded, then removes trailing zeros and a bare
     * dot: 12345 gives 1.2345, times 10 rounds to 12, so "1.2"; 20000 gives "2.0", trimmed to "2";
     * 100 gives "0".
     */
    public static String formatTenThousands(int num)
    {
        float tenThousands = 10000f;
        String foramtString = String.valueOf(Math.round(num / tenThousands * 10) / 10f);
        if (foramtString.indexOf(".") > 0)
        {
            foramtString = foramtString.replaceAll("0+?$", "");
            foramtString = foramtString.replaceAll("[.]$", "");
        }

        return foramtString;
    }

    /**
     * Same rounding as formatTenThousands but per thousand and returned as a float: 1234 gives
     * 1.2.
     */
    public static float formatThousands(int num)
    {
        float thousands = 1000f;
        return Math.round(num / thousands * 10) / 10f;
    }

    /**
     * The suffix must include the dot and be lower case; ".PDF" is not matched.
     */
    public static boolean isDocumentFile(String suffix)
    {
        return ".doc".equals(suffix) || ".docx".equals(suffix) || ".xls".equals(suffix)
                        || ".xlsx".equals(suffix) || ".ppt".equals(suffix) || ".pptx".equals(suffix)
                        || ".pdf".equals(suffix) || ".txt".equals(suffix);
    }

    public static String getLanguage()
    {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }

    /**
     * True for "about:" URLs, http or https URLs, and "data:" URLs as URLUtil classifies them;
     * empty text gives false.
     */
    public static boolean isUrl(String text)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(text))
        {
            boolean isOne = URLUtil.isAboutUrl(text);
            boolean isTwo = URLUtil.isNetworkUrl(text);
            boolean isThree = URLUtil.isDataUrl(text);
            result = (isOne || isTwo || isThree);
        }

        return result;
    }

    /**
     * Looks up the image table for a row whose data column equals the absolute path, quoted into
     * the selection, and asks for a media scan only when no row exists. A null or missing file
     * does nothing.
     */
    public static void scanFileIfMissing(Context context, File file)
    {
        boolean missing = true;
        if (null != file && file.exists())
        {
            String where = String.format("%s=\"%s\"",
                    MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[] {
                MediaStore.Images.Media.DATA
            };
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), baseUri,
                    projection, where, null);
            if (cursor.moveToFirst())
            {
                missing = false;
            }

            if (missing)
            {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
            }

            cursor.close();
        }
    }

    /**
     * 是否包含，忽略大小写
     * 
     * @param text 原文本
     * @param str 查找的字符串
     * @return 是否包含
     */
    public static boolean containsIgnoreCase(String text, String str)
    {
        boolean result = false;
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(str))
        {
            result = text.toLowerCase().contains(str.toLowerCase());
        }

        return result;
    }

    /**
     * Treats a started count above zero as a logged-in user.
     */
    public static boolean hasLoggedInUser(MTApp app)
    {
        return app.getStartedCount() > 0;
    }
}
