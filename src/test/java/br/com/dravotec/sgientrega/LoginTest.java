/*
 * Tests the login screen and what it downloads. sincronizarCadastros fetches drivers and companies
 * before a login is tried, and the tests check a wrong and a right password, a chosen company kept
 * in preferences and shown in the menu, and the stored rows. They also cover a database left at
 * version 54 being upgraded on open, an unknown device refused at sync, and the demo login with
 * its adder screen. Two tests change shared state: one replaces the server, and the other resets
 * the BancoDeDados singleton so the file is opened again.
 */
package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.paginas.PaginaFuncaoEstatica;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.paginas.PaginaMenuEstatico;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import servidor.ServidorDataSnap;

public class LoginTest extends TesteApp {

    @Test
    public void senhaErradaRecusadaECertaAbreOMenu() {
        MainActivity login = abrirApp();
        // The users are downloaded before any login is tried.
        sincronizarCadastros(login);
        digitar(login, R.id.et_login_login, "joao");
        digitar(login, R.id.et_login_senha, "errada");
        clicar(login, R.id.bt_login_logar);
        assertEquals("Login e Senha inseridos não estão corretos.", textoAlerta());

        digitar(login, R.id.et_login_senha, "1234");
        clicar(login, R.id.bt_login_logar);
        PaginaMenu menu = proxima(login, PaginaMenu.class);
        // The menu shows the typed login in upper case.
        assertEquals("JOAO", ((TextView) menu.findViewById(R.id.tv_usuario)).getText().toString());
    }

    @Test
    public void empresaEscolhidaFicaGravadaEApareceNoMenu() throws Exception {
        // The server lists a second company, FILIAL NORTE (COD_EMP 2).
        JsonObject dados = JsonParser.parseReader(new FileReader("stubs/servidor/dados.json")).getAsJsonObject();
        // deepCopy keeps the change to COD_EMP and FANTASIA off the first company's own entry.
        JsonObject filial = dados.getAsJsonArray("EMPRESAS").get(0).getAsJsonObject().deepCopy();
        filial.addProperty("COD_EMP", 2);
        filial.addProperty("FANTASIA", "FILIAL NORTE");
        dados.getAsJsonArray("EMPRESAS").add(filial);
        File arquivo = pasta.newFile("dados.json");
        Files.write(arquivo.toPath(), dados.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is replaced with one serving the edited data. iniciar(0) returns the
        // port it took, which is saved so the app reaches the new server.
        servidor.parar();
        servidor = new ServidorDataSnap(arquivo, pasta.newFolder());
        Configuracao configuracao = DBConfiguracao.getConfiguracao();
        configuracao.setPORTA(Integer.toString(servidor.iniciar(0)));
        configuracao.gravar();

        MainActivity login = abrirApp();
        sincronizarCadastros(login);
        Spinner empresas = login.findViewById(R.id.sp_empresas);
        assertEquals(2, empresas.getCount());
        empresas.setSelection(1); // as the tap on the list's row does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // layout tells the listener
        // The choice is stored as the company's COD_EMP, "2", under the key empresa.
        assertEquals("2", app.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE).getString("empresa", null));
        sincronizarCadastros(login); // a second download on the same screen selects again with the listener set
        assertEquals(1, empresas.getSelectedItemPosition());

        digitar(login, R.id.et_login_login, "joao");
        digitar(login, R.id.et_login_senha, "1234");
        clicar(login, R.id.bt_login_logar);
        PaginaMenu menu = proxima(login, PaginaMenu.class);
        assertEquals("FILIAL NORTE", ((TextView) menu.findViewById(R.id.tv_titulo)).getText().toString());
        // A freshly opened login screen starts with the saved company selected.
        assertEquals(1, ((Spinner) abrirApp().findViewById(R.id.sp_empresas)).getSelectedItemPosition());
    }

    @Test
    public void sincronizarBaixaMotoristasEEmpresas() {
        sincronizarCadastros(abrirApp());
        assertEquals(2, contar("USARIOS"));
        assertEquals(1, contar("EMPRESA"));
        // The stored password differs from the plain md5 of the typed one.
        assertNotEquals(Utilidades.md5("1234"), campo("SELECT SENHA FROM USARIOS WHERE APELIDO='JOAO'"));
    }

    @Test
    public void bancoDaVersao54AtualizadoAoAbrir() throws Exception {
        sincronizarCadastros(abrirApp());
        // As version 54 left it: the password's plain md5, and none of the columns that came later.
        SQLiteDatabase db = BancoDeDados.getInstancia().getWritableDatabase();
        // Puts back the plain md5 password that version 54 kept.
        db.execSQL("UPDATE USARIOS SET SENHA=? WHERE APELIDO='JOAO'", new Object[]{Utilidades.md5("1234")});
        for (String coluna : new String[]{"VENDA_CAB DROP COLUMN DT_ENTREGA", "VENDA_CAB DROP COLUMN VALOR_TOTAL",
                "VENDA_CAB DROP COLUMN ENVIADO", "EMPRESA DROP COLUMN MINUTOS_NOTIFICACAO"}) {
            // Drops the four columns that came after version 54.
            db.execSQL("ALTER TABLE " + coluna);
        }
        // The version is set so the next open finds a database at 54.
        db.setVersion(54);
        BancoDeDados.getInstancia().close();
        Field banco = BancoDeDados.class.getDeclaredField("instancia");
        banco.setAccessible(true);
        // Closing the helper and clearing the static instancia field makes getInstancia build a
        // new helper. Without this, the open handle would be reused and the file would not be
        // opened again at version 54.
        banco.set(null, null);

        MainActivity login = abrirApp();
        digitar(login, R.id.et_login_login, "joao");
        digitar(login, R.id.et_login_senha, "1234");
        clicar(login, R.id.bt_login_logar);
        // The login still succeeds with the old md5 password after the upgrade.
        proxima(login, PaginaMenu.class);
        // The recreated MINUTOS_NOTIFICACAO column holds 30.
        assertEquals("30", campo("SELECT MINUTOS_NOTIFICACAO FROM EMPRESA"));
        // The query fails if any of the three columns is missing. COUNT counts only rows where the
        // sum is not null, so 0 means no row has all three set.
        assertEquals("0", campo("SELECT COUNT(VALOR_TOTAL + ENVIADO + DT_ENTREGA) FROM VENDA_CAB"));
    }

    @Test
    public void aparelhoDesconhecidoNaoEAutorizado() {
        // The device gets a different ANDROID_ID before the app opens.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        MainActivity login = abrirApp();
        clicar(login, R.id.menu);
        assertTrue(janela(R.id.tv_popup_window_sincron).performClick());
        esperar(() -> dialogo() != null && dialogo().isShowing() && dialogo().findViewById(R.id.alerta_texto) != null
                && textoAlerta().startsWith("Seu dispositivo ainda não possui autorização"));
        // The refusal leaves the USARIOS table empty.
        assertEquals(0, contar("USARIOS"));
    }

    @Test
    public void loginDeDemonstracaoAbreMenuESomador() {
        MainActivity login = abrirApp();
        digitar(login, R.id.et_login_login, "teste");
        digitar(login, R.id.et_login_senha, "1");
        clicar(login, R.id.bt_login_logar);
        PaginaMenuEstatico menu = proxima(login, PaginaMenuEstatico.class);
        // getNextStartedActivity removes the intent it returns, so each of the nine buttons is
        // checked against its own start.
        for (int botao : new int[]{R.id.btn_iniciar_viagem, R.id.btn_finalizar_viagem, R.id.btn_entregas, R.id.btn_produtos,
                R.id.btn_abastecimento, R.id.btn_despesas, R.id.btn_ver_carga, R.id.btn_sincronizar, R.id.btn_configurar}) {
            clicar(menu, botao);
            assertEquals(PaginaFuncaoEstatica.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        clicar(menu, R.id.btn_menu_informar_parada);
        // peek reads the intent without removing it, so proxima can still take the activity that
        // follows.
        Intent pedido = shadowOf(menu).peekNextStartedActivity();
        PaginaFuncaoEstatica somador = proxima(menu, PaginaFuncaoEstatica.class);
        assertEquals("Cadastro: " + pedido.getStringExtra("titulo"),
                ((TextView) somador.findViewById(R.id.tv_funcao_estatica_titulo)).getText().toString());
        digitar(somador, R.id.et_funcao_estatica_numero_1, "2");
        digitar(somador, R.id.et_funcao_estatica_numero2, "40");
        // 2 plus 40 gives the 42 checked below.
        clicar(somador, R.id.btn_funcao_estatica_calcular);
        assertEquals("42", ((TextView) somador.findViewById(R.id.tv_funcao_estatica_resultado)).getText().toString());
    }
}
