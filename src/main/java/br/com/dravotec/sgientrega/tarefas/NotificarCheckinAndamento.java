/*
 * Reminds the driver about an unfinished delivery through a repeating system alarm. gerarAlarme
 * schedules a broadcast to this receiver, and onReceive checks Global for an open check-in each
 * time. As a result, the alarm keeps firing after the check-in closes but posts nothing. Tapping
 * the notification opens the app's launch activity.
 */
package br.com.dravotec.sgientrega.tarefas;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Global;

/**
 * Lembra o motorista de um check-in aberto: o alarme dispara a cada MINUTOS_NOTIFICACAO da empresa
 * e, enquanto houver check-in aberto, este receiver mostra uma notificação.
 */
public class NotificarCheckinAndamento extends BroadcastReceiver {

    private static final String CANAL = "checkin_andamento";

    /**
     * Agenda (ou reagenda, substituindo o anterior) o alarme repetido.
     */
    public static void gerarAlarme(Context context) {
        // Converts minutes to milliseconds: for example, 15 × 60 = 900, then × 1000L = 900000 ms,
        // with the last multiplication done in long. The first alarm fires one interval from now.
        long intervalo = Global.getGlobal().getEmpresa().getMINUTOS_NOTIFICACAO() * 60 * 1000L;
        // The request code 0 and the explicit intent are the same on every call, so the same
        // PendingIntent is matched and the new setRepeating replaces the earlier alarm.
        PendingIntent alarme = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificarCheckinAndamento.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. On API 19 and later, setRepeating is inexact, so the exact
        // times may drift.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalo, intervalo, alarme);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Global.getGlobal().getCheckinAberto() == null)
            return;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8. Creating the channel again with the
        // same id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CANAL, "Check-in em andamento", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent abrirApp = PendingIntent.getActivity(context, 0,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id 1 makes each alarm replace the previous notification instead of stacking a
        // new one. Auto-cancel removes it once tapped.
        notificationManager.notify(1, new NotificationCompat.Builder(context, CANAL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Check-in em andamento")
                .setContentText("Há uma entrega com check-in aberto. Não esqueça de finalizá-la.")
                .setContentIntent(abrirApp)
                .setAutoCancel(true)
                .build());
    }
}
