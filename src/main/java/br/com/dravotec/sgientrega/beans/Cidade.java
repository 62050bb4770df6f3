/*
 * Represents a city with name, state, code and IBGE number, plus map coordinates and delivered and
 * pending order counters that are set from outside. Loading from JSON fills only the identifiers
 * and starts every loaded city as PENDENTE. The coordinate getters turn NaN into 0. toLatLng
 * geocodes the name and state afresh on each call and does not touch those fields.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBVenda;
import br.com.dravotec.sgientrega.validacoes.MapsHelper;

import com.embarcadero.javaandroid.TJSONObject;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Cidade {
    /**
     * Public, mutable list of sales for this city; it starts empty and nothing in this class fills
     * it.
     */
    public ArrayList<Venda> vendas = new ArrayList<Venda>();
    private String NOM_CID;
    private double LATITUDE;
    private double LONGITUDE;
    private String UF;
    private String COD_CID;
    private String STATUS;
    private Integer pedidosEntregues;
    private Integer pedidosPendentes;
    private int IBGE;
    private DBVenda dbVenda = new DBVenda();


    public Cidade() {
    }

    public Cidade(TJSONObject obj) {
        loadJSON(obj);
    }

    public void loadJSON(TJSONObject obj) {
        this.setCOD_CID(obj.getString("COD_CID"));
        this.setNOM_CID(obj.getString("NOM_CID"));
        this.setUF(obj.getString("UF"));
        // Every city read from JSON starts with this status, whatever the payload holds.
        this.setSTATUS("PENDENTE");
        // IBGE is optional in the payload; when it is absent the field keeps 0.
        if (obj.has("IBGE")) {
            this.setIBGE(obj.getInt("IBGE"));
        }
    }

    @Override
    public String toString() {
        return this.NOM_CID;
    }


    public String getNOM_CID() {
        return NOM_CID;
    }

    public void setNOM_CID(String NOM_CID) {
        this.NOM_CID = NOM_CID;
    }

    public String getCOD_CID() {
        return COD_CID;
    }

    public void setCOD_CID(String COD_CID) {
        this.COD_CID = COD_CID;
    }

    public double getLATITUDE() {
        // A NaN latitude is stored back as 0 and returned, so callers always get a comparable
        // number; the longitude getter below works the same way.
        if (Double.isNaN(this.LATITUDE)) {
            this.LATITUDE = 0d;
        }
        return LATITUDE;
    }

    public void setLATITUDE(double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public double getLONGITUDE() {
        if (Double.isNaN(this.LONGITUDE)) {
            this.LONGITUDE = 0d;
        }
        return LONGITUDE;
    }

    public void setLONGITUDE(double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getUF() {
        return UF;
    }

    public void setUF(String UF) {
        this.UF = UF;
    }

    public LatLng toLatLng() {
        // Builds an address such as "name,UF" and asks MapsHelper for its position, independent of
        // the stored LATITUDE and LONGITUDE.
        return MapsHelper.localizacaoPeloEndereco(this.NOM_CID + "," + this.UF);
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public Integer getPedidosEntregues() {
        return pedidosEntregues;
    }

    public void setPedidosEntregues(Integer pedidosEntregues) {
        this.pedidosEntregues = pedidosEntregues;
    }

    public Integer getPedidosPendentes() {
        return pedidosPendentes;
    }

    public void setPedidosPendentes(Integer pedidosPendentes) {
        this.pedidosPendentes = pedidosPendentes;
    }

    public int getIBGE() {
        return IBGE;
    }

    public void setIBGE(int IBGE) {
        this.IBGE = IBGE;
    }
}
