package com.dorlerex.chexunshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import cn.pelsanex.core.BasicActivity;
import cn.pelsanex.core.net.IBasicAsyncTask;
import cn.pelsanex.toolkit.Lg;

import com.dorlerex.chexunshi.uitls.AppModel;
import com.dorlerex.chexunshi.uitls.VoiceCompleteListener;
import com.dorlerex.service.request.UserChannelRequest;
import com.dorlerex.service.request.UserMemberListRequest;
import com.dorlerex.service.request.UserProfileRequest;
import com.dorlerex.service.response.UserMemberListResponse;
import com.dorlerex.service.response.UserProfileResponse;
import com.dorlerex.service.service.UserChannelService;
import com.dorlerex.service.service.UserMemberListService;
import com.dorlerex.service.service.UserProfileService;

/**
 * Base activity of the app's screens: the framework activity plus the app's own helpers (the
 * date texts of its lists, device data, sharing, voice input and a few shared backend calls).
 * Dates come from the backend as "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
 */
public abstract class NActivity extends BasicActivity {

    // request code of the speech recognizer (16 bits, as FragmentActivity requires)
    private static final int REQUEST_VOICE = 0x7A03;
    /**
     * Preferences file holding the fallback device id; renaming it gives every install a new id.
     */
    private static final String PREFS = "nactivity";

    @Override
    public NActivity getActivity() {
        return this;
    }

    // ---- dates

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * A backend date or date-time, null when it is neither.
     */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        // Longest pattern first: parse accepts a leading match, so "yyyy-MM-dd" tried first would
        // read "2017-03-01 09:30:00" and drop the time.
        String[] patterns = {DATE_TIME, "yyyy-MM-dd HH:mm", DATE};
        for (String p : patterns) {
            try {
                // A new formatter on each call, because SimpleDateFormat is not thread-safe.
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                // Non-lenient, so "2017-02-30" is refused instead of rolling over to March 2.
                f.setLenient(false);
                // Text after a matching prefix is ignored.
                return f.parse(text.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        // Locale.CHINA keeps digits and weekday names the same whatever the device language.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Days from today to date (negative in the past).
     */
    private static int daysFromToday(Date date) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        b.setTime(date);
        // Both are cut to midnight so only calendar days count: yesterday 23:59 and today 00:01
        // are 1 day apart.
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounded, not truncated, because a day over a daylight-saving change lasts 23 or 25
        // hours; 23/24 = 0.958 rounds to 1.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    /**
     * "2017-03-01 09:30:00" gives "2017/03/01 09:30", "2017-03-01" gives "2017/03/01"; other
     * text is returned as it is.
     */
    public String Conversiontimedata(String date) {
        try {
            // "yyyy-MM-dd" is 10 characters, so anything longer is taken to carry a time.
            if (date.length() > 10) {
                return format(new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(date), "yyyy/MM/dd HH:mm");
            }
            return format(new SimpleDateFormat(DATE, Locale.CHINA).parse(date), "yyyy/MM/dd");
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * A date-time of today gives "今天 HH:mm", of yesterday "昨天 HH:mm", else as
     * Conversiontimedata.
     */
    public String completeConversiontime(String time) {
        Date d = parse(time);
        // Only texts with a time get 今天/昨天; a bare date falls through to "yyyy/MM/dd".
        if (d != null && time.trim().length() > 10) {
            int days = daysFromToday(d);
            if (days == 0) {
                return "今天 " + format(d, "HH:mm");
            } else if (days == -1) {
                return "昨天 " + format(d, "HH:mm");
            }
        }
        return Conversiontimedata(time);
    }

    /**
     * As completeConversiontime for a timestamp (seconds or milliseconds since 1970).
     */
    public String completeConversiontime(long time) {
        // Below 1e11 the value is taken as seconds: 1e11 ms falls in 1973 but 1e11 s in 5138. So
        // 1488331800 is multiplied by 1000.
        long millis = time < 100000000000L ? time * 1000 : time;
        // Going through the text form reuses the string version; the milliseconds are dropped.
        return completeConversiontime(format(new Date(millis), DATE_TIME));
    }

    /**
     * A date ("yyyy-MM-dd") of today, tomorrow or yesterday gives "今天", "明天" or "昨天", else
     * "yyyy/MM/dd".
     */
    public String Conversiontime(String date) {
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        // A date-time is accepted here too; its time does not change the day count.
        int days = daysFromToday(d);
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "明天";
        } else if (days == -1) {
            return "昨天";
        }
        return format(d, "yyyy/MM/dd");
    }

    /**
     * A date-time to the minute, e.g. "2017-03-01 09:30".
     */
    public String completeConversiontimeanswer(String time) {
        Date d = parse(time);
        if (d == null) {
            return time;
        }
        // Keeps the precision of the input: a date alone stays a date alone.
        return format(d, time.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : DATE);
    }

    /**
     * A short date for list rows: "MM-dd" in the current year, else "yyyy-MM-dd".
     */
    public String changeData(String date) {
        Date d = parse(date);
        if (d == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        // The current year is read before setTime, because c is then reused for the given date.
        int year = c.get(Calendar.YEAR);
        c.setTime(d);
        return format(d, c.get(Calendar.YEAR) == year ? "MM-dd" : DATE);
    }

    /**
     * The date part of a date-time, "yyyy-MM-dd".
     */
    public String changeDatatype(String time) {
        Date d = parse(time);
        return d == null ? time : format(d, DATE);
    }

    /**
     * The time of a date-time to the minute, "HH:mm".
     */
    public String signtypetoMinte(String time) {
        Date d = parse(time);
        return d == null ? time : format(d, "HH:mm");
    }

    /**
     * Now, "yyyy-MM-dd HH:mm:ss".
     */
    public String currentTimetoActive() {
        return format(new Date(), DATE_TIME);
    }

    /**
     * Whether date-time a is later than b; false if either cannot be read.
     */
    public boolean DateCompare(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        return da != null && db != null && da.after(db);
    }

    /**
     * Whether day a is later than day b; false if either cannot be read.
     */
    public boolean taskcompare_date(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        // Same test as DateCompare: a date-time is compared by its time too, so the same day at a
        // later hour counts as later.
        return da != null && db != null && da.after(db);
    }

    /**
     * Whether a is not earlier than b (a date may equal the one it must follow); true when
     * either cannot be read, so only a real conflict is refused.
     */
    public boolean compare_date(String a, String b) {
        Date da = parse(a);
        Date db = parse(b);
        // Equal dates pass.
        return da == null || db == null || !da.before(db);
    }

    /**
     * Date day days after dateString, e.g. ("2017-03-01", 1) gives "2017-03-02"; "" when
     * dateString is no date.
     */
    public String extendDate(String dateString, int day) {
        Date d = parse(dateString);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // add carries into months and years: ("2017-02-28", 1) gives "2017-03-01". A negative day
        // goes back.
        c.add(Calendar.DAY_OF_MONTH, day);
        return format(c.getTime(), DATE);
    }

    /**
     * Today as shown on the sign-in screens, e.g. "2017年03月01日 星期三".
     */
    public String StringData() {
        // With Locale.CHINA, EEEE gives the Chinese weekday, e.g. 星期三.
        return format(new Date(), "yyyy年MM月dd日 EEEE");
    }

    // ---- device

    /**
     * The device's Android id, or an id made once for this install when there is none.
     */
    public String GetDeviceId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty on some devices; the fallback below covers that.
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences sp = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            // The random id is kept in preferences, so it lasts until the app data is cleared or
            // the app is reinstalled.
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public String GetDeviceName() {
        return Build.MODEL;
    }

    /**
     * IPv4 address of the first network interface that has one, "" when there is none.
     */
    public String getPhoneIp() {
        try {
            // Interfaces come in the order the system lists them, so with Wi-Fi and mobile both
            // up, either address may be returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Lg.print("ip", e.toString());
        } catch (NullPointerException e) {
            // no interfaces
        }
        return "";
    }

    /**
     * Whether the device is online.
     */
    public boolean isNetActive() {
        return isNetworkAvailable();
    }

    /**
     * Whether the device is online through Wi-Fi.
     */
    public boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            // getActiveNetworkInfo needs ACCESS_NETWORK_STATE; without it the device counts as not
            // on Wi-Fi.
            return false;
        }
    }

    // ---- text

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public String md5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0..255, so %02x writes two digits: -1 gives
                // "ff", not "ffffffff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so neither exception is expected.
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. "13812345678".
     */
    public boolean isMobileNO(String number) {
        // The whole string must match, with a second digit of 3–9: "12345678901" and
        // "+8613812345678" are refused.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    public boolean isEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Whether an amount entered in units of ten thousand is refused: not a number, or over 1000
     * (the 1000万 limit). The reason is shown, naming the amount as name.
     */
    public boolean priceRefused(EditText amount, String name) {
        try {
            // Exactly 1000 is allowed and "1000.5" is refused. Empty text throws
            // NumberFormatException and gets the "请输入正确的" message.
            if (Float.valueOf(amount.getText().toString()) > 1000) {
                toast(name + "不能超过1000万");
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            toast("请输入正确的" + name);
            return true;
        }
    }

    /**
     * No selecting, copying or pasting in editText.
     */
    public void disableCopyAndPaste(EditText editText) {
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        // Returning false from onCreateActionMode stops the selection menu that would offer copy
        // and paste.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Text of the title bar's back button.
     */
    public void setBackText(String text) {
        navigationBar.leftBtn.setText(text);
    }

    /**
     * Asks a yes/no question; ok and cancel run on the matching button.
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener ok,
                           DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", ok)
                .setNegativeButton("取消", cancel)
                .show();
    }

    // ---- window and files

    /**
     * Alpha of the whole window, e.g. 0.6f dims the screen behind a popup, 1f restores it.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The value stays until it is set again, so every dimming needs a matching
        // backgroundAlpha(1f).
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Writes a copy of the image at path, scaled to at most 1280 pixels a side, as a JPEG named
     * "thumb_" + name in the cache folder and returns its path (path itself when it cannot).
     */
    public String createImageThumbnail(String path, String name, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, to choose the sample before any pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while the halved side is still at least 1280, so the decoded side never drops
        // below 1280. A 4000 px side decodes at 2000 and is then scaled to 1280. An unreadable
        // file has size -1, stays at 1 and decodes to null.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > 1280) {
            // Both sides use the same factor, keeping the aspect: 2000×1500 gives 1280×960.
            // Math.max(1, …) keeps a very thin image from getting a zero side.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * 1280f / longer)),
                    Math.max(1, Math.round(bitmap.getHeight() * 1280f / longer)), true);
            // createScaledBitmap may return the same bitmap when the size already matches; only a
            // separate original is recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The extension is dropped, so "a.png" becomes "thumb_a.jpg"; the same name overwrites the
        // earlier thumbnail.
        String fileName = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        File out = new File(dir, "thumb_" + fileName + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } finally {
                fos.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            // Recycled on every path, since the bitmap is not needed once written or failed.
            bitmap.recycle();
        }
    }

    /**
     * File path of a file or media content uri, null when it has none.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // The DATA column can be missing or null for some providers; the result is then
                // null.
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index < 0 ? null : cursor.getString(index);
                }
            } catch (RuntimeException e) {
                Lg.print("getPath", e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Adds a contact with the name and the mobile number to the phone's address book (needs
     * WRITE_CONTACTS).
     */
    public void writeContacts(String name, String mobile) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Null account type and name make a contact kept on the device only.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // Back reference 0 takes the id from the first insert, so name and number attach to the
        // raw contact just made.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            toast("已保存到通讯录");
        } catch (Exception e) {
            // RemoteException, OperationApplicationException or a missing permission
            Lg.print("contacts", e.toString());
            toast("保存失败");
        }
    }

    // ---- sharing

    /**
     * Offers a web page (title, description and address) to the apps that can send text; the
     * page's picture (imageUrl) cannot go with a text and is left out.
     */
    public void showChatShare(String title, String desc, String imageUrl, String url) {
        shareLink(title, desc, url);
    }

    /**
     * Offers the invitation page of the app, as showChatShare.
     */
    public void showAppShare(String title, String text, String imageUrl, String url) {
        shareLink(title, text, url);
    }

    private void shareLink(String title, String text, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // Title, description and address are joined one per line.
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        try {
            startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            Lg.print("share", "no app to share with");
        }
    }

    /**
     * Offers text to the apps that can send text.
     */
    public void showShare(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            Lg.print("share", "no app to share with");
        }
    }

    /**
     * Offers the image file at imagePath (added to the gallery) to the apps that can send
     * images.
     */
    public void showrecordShare(String imagePath) {
        try {
            // insertImage copies the file into the gallery, so each share adds another copy; it
            // returns null on failure.
            String uri = MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                    new File(imagePath).getName(), null);
            if (uri == null) {
                return;
            }
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            startActivity(Intent.createChooser(send, null));
        } catch (FileNotFoundException e) {
            Lg.print("share", "no image " + imagePath);
        } catch (ActivityNotFoundException e) {
            Lg.print("share", "no app to share with");
        }
    }

    // ---- voice input

    /**
     * Starts speech input for editText; the text heard goes to the activity's
     * VoiceCompleteListener.onVoiceComplete("0", text).
     */
    public void voice(Activity activity, EditText editText) {
        editText.requestFocus();
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for Mandarin recognition whatever the device language.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        try {
            // The result goes to activity's onActivityResult; only an activity that is also a
            // VoiceCompleteListener receives the text.
            activity.startActivityForResult(intent, REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            Lg.print("voice", "no speech recognizer");
        }
    }

    /**
     * Stops speech input that is still running.
     */
    public void cancleVoice() {
        // Finishes the activity this one started with REQUEST_VOICE; it does nothing when there is
        // none.
        finishActivity(REQUEST_VOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super first, so the results meant for fragments still reach them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK && data != null
                && this instanceof VoiceCompleteListener) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first result is the recognizer's best match.
            if (results != null && !results.isEmpty()) {
                ((VoiceCompleteListener) this).onVoiceComplete("0", results.get(0));
            }
        }
    }

    // ---- backend calls shared by several screens

    /**
     * Registers the push channel id of this (Android) device.
     */
    public void asyncPushChannel(BasicActivity activity, String channelId) {
        activity.async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                Lg.printJson(result);
            }
        }, new UserChannelRequest(AppModel.getInstance().token, channelId, "1"), new UserChannelService());
    }

    /**
     * Whether errCode is one of the backend's failures ("-100" session over, "-1", "1011" no
     * network, "1012" server error); the last three show errMsg.
     */
    private boolean failed(String errCode, String errMsg) {
        if ("-100".equals(errCode)) {
            return true;
        }
        // "-100" returns failure without a toast; these codes show errMsg.
        if ("-1".equals(errCode) || "1011".equals(errCode) || "1012".equals(errCode)) {
            toast(errMsg);
            return true;
        }
        return false;
    }

    /**
     * Reloads the user's profile into AppModel.userprofileResponse.
     */
    public void asyncUserProfile() {
        UserProfileRequest request = new UserProfileRequest();
        request.token = AppModel.getInstance().token;
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                // A null result (network or parse failure) leaves the previous profile in place.
                if (result == null) {
                    return;
                }
                UserProfileResponse response = (UserProfileResponse) result;
                if (failed(response.errCode, response.errMsg)) {
                    return;
                }
                AppModel.getInstance().userprofileResponse = response;
            }
        }, request, new UserProfileService());
    }

    /**
     * Reloads the company's sales members into AppModel.mUserMemberListResponse.
     */
    public void asyncPoolUserMemberList() {
        UserMemberListRequest request = new UserMemberListRequest();
        request.token = AppModel.getInstance().token;
        request.start = "0";
        // One page of at most 1000 members; any beyond that are not loaded.
        request.count = "1000";
        async(new IBasicAsyncTask() {
            @Override
            public void callback(Object result) {
                if (result == null) {
                    return;
                }
                UserMemberListResponse response = (UserMemberListResponse) result;
                if (failed(response.errCode, response.errMsg)) {
                    return;
                }
                AppModel.getInstance().mUserMemberListResponse = response;
            }
        }, request, new UserMemberListService());
    }
}
