package br.com.dravotec.sgientrega;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.beans.Configuracao;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.paginas.PaginaCamera;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.paginas.PaginaSincronizar;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import servidor.ServidorDataSnap;

/**
 * The device the app runs on in the tests: an authorised ANDROID_ID, the permissions granted, a GPS
 * fix at the company, and the stand-in server of stubs/ on a free port of this machine, which the
 * app's own settings point at. Screens are driven from the launcher activity on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {
    protected static final String DISPOSITIVO = "0123456789abcdef";
    protected static final double LATITUDE_EMPRESA = -23.5505, LONGITUDE_EMPRESA = -46.6333;

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    protected ServidorDataSnap servidor;
    protected Application app;

    @Before
    public void prepararAparelho() throws Exception {
        // Robolectric keeps static fields between tests: the database and the session start anew.
        Field banco = BancoDeDados.class.getDeclaredField("instancia");
        banco.setAccessible(true);
        banco.set(null, null);
        Global.novaInstancia();
        // FileProvider keeps the roots it read in a static map; each test has new folders.
        Field raizes = FileProvider.class.getDeclaredField("sCache");
        raizes.setAccessible(true);
        ((Map<?, ?>) raizes.get(null)).clear();

        servidor = new ServidorDataSnap(new File("stubs/servidor/dados.json"), pasta.newFolder());
        servidor.iniciar(0);

        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DISPOSITIVO);
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        posicionar(LATITUDE_EMPRESA, LONGITUDE_EMPRESA);

        Configuracao configuracao = DBConfiguracao.getConfiguracao();
        configuracao.setIP("127.0.0.1");
        configuracao.setPORTA(Integer.toString(servidor.getPorta()));
        configuracao.gravar();
    }

    @After
    public void desligar() {
        servidor.parar();
        BancoDeDados.getInstancia().close();
    }

    protected void posicionar(double latitude, double longitude) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location local = new Location(provedor);
            local.setLatitude(latitude);
            local.setLongitude(longitude);
            local.setAccuracy(5);
            local.setTime(System.currentTimeMillis());
            local.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(local);
        }
    }

    /** Runs the main looper until the condition holds (server calls run on background threads). */
    protected static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.getAsBoolean()) {
                return;
            }
            assertTrue("condição não atingida a tempo", System.currentTimeMillis() < limite);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T abrir(Class<T> tela, Intent intent) {
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Opens the activity the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T proxima(Activity origem, Class<T> esperada) {
        Intent intent = shadowOf(origem).getNextStartedActivity();
        assertNotNull("nenhuma tela aberta", intent);
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
        return abrir(esperada, intent);
    }

    protected MainActivity abrirApp() {
        Intent lancador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return abrir(MainActivity.class, lancador);
    }

    protected static void clicar(Activity tela, int id) {
        View v = tela.findViewById(id);
        assertNotNull(v);
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void digitar(Activity tela, int id, String texto) {
        ((EditText) tela.findViewById(id)).setText(texto);
    }

    protected static Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the app's own alert (layout_alerta) shown last. */
    protected static String textoAlerta() {
        Dialog d = dialogo();
        assertNotNull("nenhum alerta", d);
        return ((TextView) d.findViewById(R.id.alerta_texto)).getText().toString();
    }

    /** Answers the app's input alert (layout_alerta with alerta_edit) and confirms. */
    protected static void responder(String valor) {
        Dialog d = dialogo();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.alerta_edit)).setText(valor);
        assertTrue(d.findViewById(R.id.alerta_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A view of any window on screen (the popup's views, for instance). */
    protected static View janela(int id) {
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String nome : wm.getViewRootNames()) {
            View v = wm.getRootView(nome).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("view não encontrada");
    }

    /** The login screen's popup "Sincronizar": drivers and companies come from the server. */
    protected void sincronizarCadastros(MainActivity login) {
        clicar(login, R.id.menu);
        ShadowToast.reset();
        assertTrue(janela(R.id.tv_popup_window_sincron).performClick());
        esperar(() -> "Download finalizado!".equals(ultimoToast()));
    }

    /** Sync screen "Sincronizar": the reference data (JsonAtualizacao's chain), then the companies. */
    protected static PaginaSincronizar atualizarCadastros(Activity origem) {
        PaginaSincronizar tela = abrir(PaginaSincronizar.class, new Intent(origem, PaginaSincronizar.class));
        clicar(tela, R.id.btn_sincronizar_sincron);
        esperar(() -> dialogo() instanceof ProgressDialog && !dialogo().isShowing()
                && "Atualizando Empresas".equals(shadowOf((ProgressDialog) dialogo()).getMessage().toString()));
        return tela;
    }

    /** From the launcher: sync, then log in as JOAO; returns the main menu. */
    protected PaginaMenu entrar() {
        MainActivity login = abrirApp();
        sincronizarCadastros(login);
        digitar(login, R.id.et_login_login, "joao");
        digitar(login, R.id.et_login_senha, "1234");
        clicar(login, R.id.bt_login_logar);
        return proxima(login, PaginaMenu.class);
    }

    /** Waits for the app's alert (layout_alerta) with this text. */
    protected static void esperarAlerta(String texto) {
        esperar(() -> {
            Dialog d = dialogo();
            TextView t = d == null ? null : d.findViewById(R.id.alerta_texto);
            return d.isShowing() && t != null && texto.equals(t.getText().toString());
        });
    }

    /** Waits for the app's input alert whose label holds this text. */
    protected static void esperarPergunta(String trecho) {
        esperar(() -> {
            Dialog d = dialogo();
            TextView t = d == null ? null : d.findViewById(R.id.alerta_edit_label);
            return d.isShowing() && t != null && t.getText().toString().contains(trecho);
        });
    }

    /** Menu "Iniciar viagem": trip code, then the odometer, until the app says the trip started. */
    protected static void iniciarViagem(PaginaMenu menu, String codigo, String km) {
        clicar(menu, R.id.btn_iniciar_viagem);
        responder(codigo);
        esperarPergunta("quilometragem");
        responder(km);
        esperarAlerta("Viagem iniciada com sucesso!");
        esperarTarefas(); // the trip's silent send, which saves the trip again when the server answers
    }

    /** Waits until the background tasks started so far (AsyncTask's serial queue) have run. */
    protected static void esperarTarefas() {
        AtomicBoolean feito = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> feito.set(true));
        esperar(feito::get);
    }

    /** Menu status button: the driver picks a status of the list (0 = DIRIGIR). */
    protected static void informarStatus(PaginaMenu menu, int posicao) {
        clicar(menu, R.id.btn_menu_informar_parada);
        android.app.AlertDialog lista = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(lista).clickOnItem(posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long contar(String tabela) {
        return DatabaseUtils.queryNumEntries(BancoDeDados.getInstancia().getReadableDatabase(), tabela);
    }

    /** First column of the first row of a query ("" when there is none or it is null). */
    protected static String campo(String sql, String... args) {
        try (Cursor c = BancoDeDados.getInstancia().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : "";
        }
    }

    /** Answers "Sim" on the app's confirmation alert. */
    protected static void confirmar() {
        assertTrue(dialogo().findViewById(R.id.alerta_btn_sim).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera the given screen opened (PaginaCamera on API >= 30): one shot, its result back to the screen. */
    protected static void fotografar(Activity origem) {
        Intent pedido = shadowOf(origem).getNextStartedActivityForResult().intent;
        PaginaCamera camera = abrir(PaginaCamera.class, pedido);
        clicar(camera, R.id.camera_preview_btn_camera);
        esperar(camera::isFinishing);
        shadowOf(origem).receiveResult(pedido, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }
}
