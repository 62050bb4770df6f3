package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;

import org.junit.Test;

public class ViagemTest extends TesteApp {

    private static long contar(String tabela) {
        SQLiteDatabase db = BancoDeDados.getInstancia().getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, tabela);
    }

    @Test
    public void iniciarViagemImportaClientesPedidosECargas() {
        PaginaMenu menu = entrar();
        iniciarViagem(menu, "123", "1000");
        assertEquals(3, contar("CLIENTES"));
        assertEquals(3, contar("VENDA_CAB"));
        assertEquals(2, contar("CARGA"));
        assertEquals("1000", servidor.recebidos("SetJSONViagemMotorista").get(0).get("KM_SAIDA").getAsString());
    }
}
