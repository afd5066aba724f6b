/*
 * Persists scheduled local notifications as serialized PushInfo objects in app-private files named
 * after their message id with a .pus suffix, and drives them through AlarmManager. savePushInfo
 * writes a file and addAlarm schedules a broadcast carrying the message id. When that broadcast
 * arrives, onReceive reloads the file, shows the notification and deletes the file. Because alarms
 * do not survive a reboot, the boot broadcast re-registers an alarm for every remaining .pus file.
 * removeAlarm and removeAllAlarm cancel alarms and delete their files, so each file and its alarm
 * are removed together.
 */
package com.veltania.pushlib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltania.pushlib.util.SystemUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@SuppressWarnings("deprecation")
public class LocalPushBroadcastReceiver extends BroadcastReceiver implements PushConst {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Action string of the scheduled alarm broadcast; it must match the one addAlarm puts on
        // the intent for the second branch to run.
        String pushAction = SystemUtil.getLocalPushAction(context);

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            String[] fileNames = context.fileList();

            if (fileNames != null && fileNames.length >= 1) {
                for (String fileName : fileNames) {
                    // Only .pus files hold push data, so other files in the app directory are
                    // skipped. An unreadable or incompatible file is deleted in the catch blocks
                    // so it is not retried on every boot.
                    if (fileName.endsWith(".pus")) {
                        try {
                            SafeOnLog.d("LocalPushBroadcastReceiver", "Local Push Notification file : " + fileName);
                            PushInfo pushInfo = loadPushInfo(context, fileName);
                            addAlarm(context, pushInfo); //로컬 알림 등록

                        } catch (IOException e) {
                            SafeOnLog.d("LocalPushBroadcastReceiver", "Boot: Local push notification file read error!");
                            context.deleteFile(fileName);

                        } catch (ClassNotFoundException e) {
                            SafeOnLog.d("LocalPushBroadcastReceiver", "Boot: Local push notification class not found error!");
                            context.deleteFile(fileName);
                        }
                    }
                }
            }

        } else if (intent.getAction().equals(pushAction)) {

            String messageId = intent.getStringExtra(PUSH_MESSAGE_ID);
            if (messageId == null) {
                return;
            }

            // For message id abc the file is abc.pus, the same name savePushInfo wrote.
            String fileName = messageId + ".pus";
            try {
                PushInfo pushInfo = loadPushInfo(context, fileName);
                SafeOnGCMIntentService.setNotification(context, pushInfo, System.currentTimeMillis()); //로컬 알림 표출

                context.deleteFile(fileName); //푸시 알림이 생성되었기때문에 파일 삭제

            } catch (IOException e) {
                SafeOnLog.d("LocalPushBroadcastReceiver", "Notify: Local push notification file read error!");
                context.deleteFile(fileName);

            } catch (ClassNotFoundException e) {
                SafeOnLog.d("LocalPushBroadcastReceiver", "Notify: Local push notification class not found error!");
                context.deleteFile(fileName);

            } catch (IllegalArgumentException e) {
                // openFileInput rejects a name containing a path separator with
                // IllegalArgumentException; in that case no file is deleted.
                SafeOnLog.d("LocalPushBroadcastReceiver", "Notify: Local push notification file name error!");
            }

        }
    }

    /**
     * Reads one serialized PushInfo back. It throws ClassNotFoundException when the stored class
     * cannot be resolved and IOException when the file is missing or corrupt.
     */
    private static PushInfo loadPushInfo(Context context, String fileName) throws IOException, ClassNotFoundException {
        FileInputStream fis = context.openFileInput(fileName);
        ObjectInputStream ois = new ObjectInputStream(fis);
        PushInfo pushInfo = (PushInfo) ois.readObject();

        fis.close();
        ois.close();

        return pushInfo;
    }

    public static void savePushInfo(Context context, PushInfo pushInfo) throws IOException {
        String fileName  = pushInfo.getPushInfo(PUSH_MESSAGE_ID) + ".pus";
        // An existing file for this id means an earlier schedule, so its alarm is cancelled before
        // the file is overwritten. The new alarm is not set here; addAlarm does that.
        if (context.deleteFile(fileName)) {
            removeAlarm(context, pushInfo.getPushInfo(PUSH_MESSAGE_ID));
        }

        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);

        oos.writeObject(pushInfo);

        fos.close();
        oos.close();
    }

    public static void addAlarm(Context context, PushInfo pushInfo) {
        String pushAction = SystemUtil.getLocalPushAction(context);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(pushAction);
        intent.putExtra(PUSH_MESSAGE_ID, pushInfo.getPushInfo(PUSH_MESSAGE_ID));

        // The request code is the message id's hashCode, so each id gets its own PendingIntent,
        // and FLAG_CANCEL_CURRENT replaces any earlier one for the same id and code.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                pushInfo.getPushInfo(PUSH_MESSAGE_ID).hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // RTC takes wall-clock milliseconds from getWhen and does not wake a sleeping device; the
        // alarm is delivered when the device next wakes.
        am.set(AlarmManager.RTC, pushInfo.getWhen(), sender);

    }

    public static void removeAlarm(Context context, String messageId) {
        String pushAction = SystemUtil.getLocalPushAction(context);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(pushAction);
        // This intent carries no extra, but PendingIntent matching ignores extras, so the action
        // plus the request code identify the alarm that addAlarm set.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                messageId.hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        am.cancel(sender);

        String fileName = messageId + ".pus";
        context.deleteFile(fileName);

    }

    /**
     * A null or blank aUserId removes every stored alarm; otherwise only entries whose userId
     * equals aUserId are removed. Each match is cancelled and its file deleted through
     * removeAlarm.
     */
    public static void removeAllAlarm(Context context, String aUserId) {
        String[] fileNames = context.fileList();

        if (fileNames != null && fileNames.length >= 1) {
            for (String fileName : fileNames) {
                if (fileName.endsWith(".pus")) {
                    try {
                        SafeOnLog.d("LocalPushBroadcastReceiver", "Local Push Notification file : " + fileName);
                        PushInfo pushInfo = loadPushInfo(context, fileName);

                        if (aUserId != null && aUserId.trim().length() > 0) {
                            if (pushInfo.getPushInfo(PUSH_USER_ID).equals(aUserId)) {
                                removeAlarm(context, pushInfo.getPushInfo(PUSH_MESSAGE_ID)); //로컬 알림 삭제
                            }
                        } else {
                            removeAlarm(context, pushInfo.getPushInfo(PUSH_MESSAGE_ID)); //로컬 알림 삭제
                        }

                    } catch (IOException e) {
                        SafeOnLog.d("LocalPushBroadcastReceiver", "Remove: Local notification file access error!");
                        context.deleteFile(fileName);

                    } catch (ClassNotFoundException e) {
                        SafeOnLog.d("LocalPushBroadcastReceiver", "Remove: Local push notification class not found error!");
                        context.deleteFile(fileName);
                    }
                }
            }
        }
    }

}
