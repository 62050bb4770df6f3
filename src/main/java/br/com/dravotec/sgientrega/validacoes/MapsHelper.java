/*
 * Converts a free-text address into coordinates using the device's Geocoder with the application
 * context from App.
 */
package br.com.dravotec.sgientrega.validacoes;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import br.com.dravotec.sgientrega.beans.App;

/**
 * Localização de endereços.
 */
public class MapsHelper {

    /**
     * Coordenadas do endereço pelo Geocoder do aparelho; null quando não é encontrado.
     */
    public static LatLng localizacaoPeloEndereco(String endereco) {
        try {
            // Asks for at most one match. A geocoder failure raises IOException, which is logged
            // and then returns null, the same as when no address matches.
            List<Address> enderecos = new Geocoder(App.getInstance()).getFromLocationName(endereco, 1);
            if (enderecos != null && !enderecos.isEmpty())
                return new LatLng(enderecos.get(0).getLatitude(), enderecos.get(0).getLongitude());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
