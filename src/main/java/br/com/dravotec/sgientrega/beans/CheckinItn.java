/*
 * Links a check-in ID to a sale ID, and either saves that link or fetches the linked sale through
 * the database helpers.
 */
package br.com.dravotec.sgientrega.beans;

import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.bd.DBVenda;

public class CheckinItn {

    private int ID_CHECKIN;
    private int ID_VENDA;

    public int getID_CHECKIN() {
        return ID_CHECKIN;
    }

    public void setID_CHECKIN(int ID_CHECKIN) {
        this.ID_CHECKIN = ID_CHECKIN;
    }

    public int getID_VENDA() {
        return ID_VENDA;
    }

    public void setID_VENDA(int ID_VENDA) {
        this.ID_VENDA = ID_VENDA;
    }

    public Boolean salvar() {
        DBCheckin dbCheckin = new DBCheckin();
        // Returns true only when gravarItem returns a positive count.
        return dbCheckin.gravarItem(this) > 0;
    }

    public Venda getVenda() {
        DBVenda dbVenda = new DBVenda();
        // Takes the first sale found for ID_VENDA; an empty result makes get(0) throw
        // IndexOutOfBoundsException.
        return dbVenda.getVenda(this.ID_VENDA, "").get(0);
    }
}
