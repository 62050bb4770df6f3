/*
 * Tracks the device's position through LocationManager so that screens can check permission,
 * provider settings and a fix before they use the coordinates. The constructor records the
 * permission and provider state. If permission is granted, it registers this object on each
 * enabled provider and seeds the coordinates from the last known location. After that,
 * onLocationChanged overwrites the three fields on every fix, so the most recent report from
 * either provider wins. validar bundles the checks for screens, and stopUsingGPS is what ends the
 * updates started in the constructor.
 */
package br.com.dravotec.sgientrega.comunicacao;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import br.com.dravotec.sgientrega.validacoes.Utilidades;

/**
 * Posição do aparelho pelo LocationManager: a última conhecida ao criar, atualizada enquanto não
 * se chama stopUsingGPS. Latitude 0 quer dizer que ainda não há posição.
 */
public class GPSTracker implements LocationListener {
    private final LocationManager locationManager;
    private final boolean permitido;
    public boolean GPSativado;
    public boolean redeAtivada;
    private double latitude;
    private double longitude;
    private double precisao;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the fine or the coarse location permission is enough to register for updates.
        permitido = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Both flags are read even without permission, so canGetLocation still reflects the
        // settings. They are snapshots taken at construction and are not refreshed, because
        // onProviderEnabled and onProviderDisabled do nothing.
        GPSativado = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        redeAtivada = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Without permission nothing is registered, so the coordinates stay at 0 and stopUsingGPS
        // skips removeUpdates.
        if (!permitido) {
            return;
        }
        // Network is handled before GPS, so when both have a last known location the GPS one is
        // applied second and the getters report it until the next update arrives.
        for (String provedor : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (locationManager.isProviderEnabled(provedor)) {
                // Updates are requested every 1000 ms with no minimum distance and are delivered
                // on the main thread's looper, so the fields are only written on the UI thread.
                locationManager.requestLocationUpdates(provedor, 1000, 0, this, Looper.getMainLooper());
                Location ultima = locationManager.getLastKnownLocation(provedor);
                if (ultima != null) {
                    onLocationChanged(ultima);
                }
            }
        }
    }

    public boolean precisaLiberarPermissao() {
        return !permitido;
    }

    public boolean canGetLocation() {
        return GPSativado || redeAtivada;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getPrecisao() {
        return precisao;
    }

    /**
     * Mostra o alerta e devolve false quando falta permissão, GPS ou posição.
     */
    public boolean validar(Activity activity) {
        // The checks run in a fixed order: permission (with the mandatory alert), then providers,
        // then a fix. Only the first failure is shown.
        if (precisaLiberarPermissao()) {
            Utilidades.exibeAlertaObrigatorio(activity, "Localização bloqueada. Favor Liberar!");
            return false;
        }
        if (!canGetLocation()) {
            Utilidades.exibeAlerta(activity, "Favor ativar o GPS.");
            return false;
        }
        // Both coordinates start at 0 and only onLocationChanged changes them, so 0 here means no
        // fix has come from either provider.
        if (latitude == 0) {
            Utilidades.exibeAlerta(activity, "Localização não encontrada! Favor ative o GPS e aguarde alguns segundos.");
            return false;
        }
        return true;
    }

    public void stopUsingGPS() {
        // Updates were only registered when permission was granted, so the removal is guarded by
        // the same flag.
        if (permitido) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Location.getAccuracy returns a float in meters, which is widened to double here.
        precisao = location.getAccuracy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
