/*
 * URLDirections collects a start point, an end point and ordered intermediate points, then writes
 * them as a routing request URL for either the TomTom or the Google Directions service. The static
 * factories take the intermediate points from clients, from sales' clients, from plain LatLng
 * values or from cities. Both URL builders read pontoInicial and pontoFinal directly, so these
 * must be set first.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.R;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class URLDirections {

    /**
     * Points stay in the order they were added; both URL builders ask the routing service to
     * choose the visiting order.
     */
    public ArrayList<LatLng> listaPontos = new ArrayList<>();
    public LatLng pontoFinal;
    public LatLng pontoInicial;


    public static URLDirections byClientes(LatLng src, LatLng dest, ArrayList<Cliente> listaClientes)
    {
        URLDirections directions = new URLDirections();
        directions.pontoFinal = dest;
        directions.pontoInicial = src;
        for (Cliente cliente : listaClientes) {
            directions.listaPontos.add(new LatLng(cliente.getLATITUDE(), cliente.getLONGITUDE()));
        }
        return directions;
    }

    public static URLDirections byVendas(LatLng src, LatLng dest, ArrayList<Venda> listaVendas)
    {
        URLDirections directions = new URLDirections();
        directions.pontoFinal = dest;
        directions.pontoInicial = src;
        for (Venda venda : listaVendas) {
            directions.listaPontos.add(new LatLng(venda.getCliente().getLATITUDE(), venda.getCliente().getLONGITUDE()));
        }
        return directions;
    }
    public static URLDirections byLatLng(LatLng src, LatLng dest, ArrayList<LatLng> listaLatLng)
    {
        URLDirections directions = new URLDirections();
        directions.pontoFinal = dest;
        directions.pontoInicial = src;
        directions.listaPontos.addAll(listaLatLng);
        return directions;
    }
    public static URLDirections byCidades(LatLng src, LatLng dest, ArrayList<Cidade> listaCidades)
    {
        URLDirections directions = new URLDirections();
        directions.pontoFinal = dest;
        directions.pontoInicial = src;
        for (Cidade cidade : listaCidades) {
            directions.listaPontos.add(cidade.toLatLng());
        }
        return directions;
    }

    /**
     * Builds the path as "lat,lng" pairs joined by colons: start, each intermediate point, then
     * the end. For example, start (1,2), one stop (3,4) and end (5,6) give
     * "1.0,2.0:3.0,4.0:5.0,6.0". The shortest route, text instructions, traffic and the given
     * travel mode are appended as query parameters.
     */
    public String toUrlTomTom(String tipoTransporte) {
        String enderecoBase = "https://api.tomtom.com/routing/1/calculateRoute/";

        String enderecoCompleto = "";
        enderecoCompleto += pontoInicial.latitude + "," + pontoInicial.longitude + ":";
        for (int i = 0; i < listaPontos.size(); i++)
            enderecoCompleto += listaPontos.get(i).latitude + "," + listaPontos.get(i).longitude + ":";
        enderecoCompleto += pontoFinal.latitude + "," + pontoFinal.longitude;

        String parametros = "&computeBestOrder=true&routeType=shortest" +
                            "&instructionsType=text" +
                            "&language=pt-BR" +
                            "&traffic=true" +
                            "&travelMode="+ tipoTransporte +
                            "&key=YOUR_TOMTOM_API_KEY";

        enderecoCompleto = enderecoBase + enderecoCompleto + "/json?" + parametros;
        return enderecoCompleto;
    }

    /**
     * The Google Maps key is read from the google_maps_key string resource through
     * App.getInstance(), so the application object must exist before this is called.
     */
    public String toUrlDirections(String tipoTransporte) {
        String enderecoBase = "https://maps.googleapis.com/maps/api/directions/json";

        String origem = "origin=" + pontoInicial.latitude + "," + pontoInicial.longitude;

        String destino = "&destination=" + pontoFinal.latitude + "," + pontoFinal.longitude;

        String waypoints = "";
        // With no intermediate points the waypoints parameter is left out. Otherwise points are
        // joined by pipes after "optimize:true", and the trailing pipe is dropped. For example,
        // (1,2) and (3,4) give "&waypoints=optimize:true|1.0,2.0|3.0,4.0".
        if (listaPontos != null && listaPontos.size() > 0) {
            waypoints = "&waypoints=optimize:true|";
            for (LatLng latLng : listaPontos)
                waypoints = waypoints + latLng.latitude +"," + latLng.longitude +"|";
            // remove o último separador "|"
            if (listaPontos.size() > 0)
                waypoints = waypoints.substring(0,waypoints.length()-1);
        }

        String transporte = "&mode=" + tipoTransporte;

        String parametros = origem + destino + waypoints + transporte;

        String chave = "&key=" + App.getInstance().getApplicationContext().getString(R.string.google_maps_key);

        enderecoBase = enderecoBase + "?" + parametros + chave;

        return enderecoBase;

    }

}
