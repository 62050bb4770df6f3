/*
 * Login screen: on creation it opens the local database and the shared Global state, fills the
 * company spinner from stored companies, restores the last login from the
 * INFORMACOES_LOGIN_AUTOMATICO preferences, and wires the buttons. A login accepted by the local
 * user table saves the credentials to those preferences and opens PaginaMenu. The popup from the
 * menu button opens the settings page or starts a sync chain. In that chain, JsonUsuarioSinc
 * downloads users from the REST server and, only on success, starts JsonEmpresaSinc, which
 * downloads companies and refills the spinner. Each sync task starts itself from its constructor
 * and shows its progress in a ProgressDialog.
 */
package br.com.dravotec.sgientrega;

import android.Manifest;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dravotec.sgientrega.bd.BancoDeDados;
import br.com.dravotec.sgientrega.bd.DBConfiguracao;
import br.com.dravotec.sgientrega.bd.DBEmpresa;
import br.com.dravotec.sgientrega.bd.DBUsuario;
import br.com.dravotec.sgientrega.beans.Empresa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Usuario;
import br.com.dravotec.sgientrega.paginas.PaginaConfiguracao;
import br.com.dravotec.sgientrega.paginas.PaginaMenu;
import br.com.dravotec.sgientrega.paginas.PaginaMenuEstatico;
import br.com.dravotec.sgientrega.paginas.adapter.ItemListAdapterEmpresa;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    private ImageButton bt_menu;
    private Button bt_logar;
    private EditText etLogin, etSenha;
    private Spinner spEmpresa;
    private TextView tvVersao;
    /**
     * Set to this activity in onCreate before any helper runs; dialogs and preference access in
     * the helpers rely on an activity context.
     */
    private Context context;
    private Global global;
    /**
     * Created in instanciarObjetos; the configuration itself is read through the static
     * DBConfiguracao.getConfiguracao and kept in Global.
     */
    private DBConfiguracao db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, and the support action bar is
        // hidden as well, so the screen shows no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_main);

        context = this;
        // Order matters: instanciarObjetos binds the views and creates BancoDeDados, which
        // configurarComboEmpresa needs to read companies into spEmpresa, and eventoBotoes needs
        // the bound buttons.
        instanciarObjetos(); //Instancia todos os objetos
        configurarComboEmpresa(); //Abastece o spinner com as empresas
        eventoBotoes(); //Configura os clicks
        //Carrega as informações de login automaticamente.
        SharedPreferences preferenceInfoAutomatica = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
        // Both values are written together by a successful login; when no login is saved the
        // fields keep whatever instanciarObjetos put there.
        String login = preferenceInfoAutomatica.getString("login", null);
        String senha = preferenceInfoAutomatica.getString("senha", null);

        if (login != null) {
            etLogin.setText(login);
            etSenha.setText(senha);
        }

        // Only on Android 11 or later and in debug mode, checks whether the manifest asks for
        // MANAGE_EXTERNAL_STORAGE before prompting for all-files access.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if(Utilidades.isDebugMode()) {
                boolean packageFound = true;
                boolean foundPermission = false;
                try {
                    // Scans the permissions this package requests; foundPermission becomes true
                    // when MANAGE_EXTERNAL_STORAGE is among them.
                    String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                    for (String p : requestedPermissions) {
                        if (p.equals(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                            foundPermission = true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package info cannot be read, the prompt below is still shown, as if
                    // the permission were declared.
                    packageFound = false;
                }

                // Pede o acesso a todos os arquivos quando a permissão está declarada (ou o pacote não foi lido) e ainda não foi concedida
                if ((!packageFound || foundPermission) && !Environment.isExternalStorageManager()) {
                    View contextView = findViewById(android.R.id.content);
                    // An indefinite snackbar stays on screen until the user acts; its Settings
                    // action opens the all-files access screen for this package.
                    Snackbar.make(contextView, "Permission needed!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Settings", view -> {
                                try {
                                    Uri uri = Uri.parse("package:br.com.dravotec.sgientrega");
                                    startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri));
                                } catch (Exception ex) {
                                    // Fallback when the package-specific screen cannot be started:
                                    // opens the general list of apps with all-files access.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivity(intent);
                                }
                            }).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * BancoDeDados and Global are created here, before the configuration from DBConfiguracao is
     * stored in Global and before the database version is read for the label.
     */
    private void instanciarObjetos() {
        bt_menu = (ImageButton) findViewById(R.id.menu);

        bt_logar = (Button) findViewById(R.id.bt_login_logar);
        etLogin = (EditText) findViewById(R.id.et_login_login);
        etSenha = (EditText) findViewById(R.id.et_login_senha);
        spEmpresa = (Spinner) findViewById(R.id.sp_empresas);
        tvVersao = (TextView) findViewById(R.id.tv_main_versao);

        BancoDeDados.novaInstancia(getApplicationContext());
        Global.novaInstancia();
        global = Global.getGlobal();
        db = new DBConfiguracao();
        global.setConfiguracao(DBConfiguracao.getConfiguracao());

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // When Global reports either of these two device identifiers, the login fields are
        // prefilled; onCreate afterwards replaces them if saved credentials exist.
        if (global.getIdDevice(this).equals("c2045b9b0fa546f6") || global.getIdDevice(this).equals("f8f408c5cf916194")) {
            etLogin.setText("operador");
            etSenha.setText("SENHA_PLACEHOLDER");
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // The version name is kept in Global and the label shows it with the schema version of
            // the open database, as "Versão: <versionName> DB: <version>".
            Global.getGlobal().appVersao = version;
            tvVersao.setText("Versão: " + version + " DB: " + BancoDeDados.getInstancia().getReadableDatabase().getVersion() + "  ");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersao.setText("");
        }
    }

    private void eventoBotoes() {
        bt_logar.setOnClickListener(v -> {
            // Login "teste" with password "1" or "123", compared ignoring case, opens
            // PaginaMenuEstatico without consulting the user table or saving anything.
            if (etLogin.getText().toString().equalsIgnoreCase("teste") && etSenha.getText().toString().equalsIgnoreCase("1")) {
                startActivity(new Intent(MainActivity.this, PaginaMenuEstatico.class));
            } else {
                if (etLogin.getText().toString().equalsIgnoreCase("teste") && etSenha.getText().toString().equalsIgnoreCase("123")) {
                    startActivity(new Intent(MainActivity.this, PaginaMenuEstatico.class));
                } else {
                    // The login is upper-cased before the lookup while the password goes as typed;
                    // a null result means no matching user and only an alert is shown.
                    Usuario usuario = DBUsuario.validarUsuario(etLogin.getText().toString().toUpperCase(), etSenha.getText().toString());
                    if (usuario == null) {
                        Utilidades.exibeAlertaObrigatorio(this, "Login e Senha inseridos não estão corretos.");
                    } else {
                        // Credentials are saved and the menu opened only when
                        // Utilidades.verificaPermissoes returns true; otherwise the click ends
                        // here with nothing stored.
                        if (Utilidades.verificaPermissoes(this, 10, true)) {
                            //Guarda os valores de login e senha, para não precisar digitá-los novamente
                            SharedPreferences preferenceInfoAutomatica = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferenceInfoAutomatica.edit();
                            editor.putString("login", etLogin.getText().toString());
                            editor.putString("senha", etSenha.getText().toString());
                            // cod_func comes from the validated user record rather than from the
                            // screen fields.
                            editor.putString("cod_func", usuario.getCOD_FUNC());

                            // commit writes synchronously, so the saved values are on disk before
                            // Global loads the user and the menu starts.
                            editor.commit();

                            Global.getGlobal().carregarUsuario();

                            Intent intent = new Intent(this, PaginaMenu.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The anonymous listener keeps the popup and its view across clicks, so the layout is
        // inflated only on the first click and each later click toggles the window.
        bt_menu.setOnClickListener(new View.OnClickListener() {
            private PopupWindow popupWindow;
            View popupView = null;

            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    popupView = layoutInflater.inflate(R.layout.layout_pop_window, null);
                    popupWindow = new PopupWindow(popupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Drops the popup below the menu button, shifted 60 pixels to the right.
                    popupWindow.showAsDropDown(bt_menu, 60, 0);
                }

                // Item listeners are reattached on every click, replacing the previous ones; each
                // item closes the popup after starting its action.
                TextView config = (TextView) popupView.findViewById(R.id.tv_popup_window_config);
                TextView sinc = (TextView) popupView.findViewById(R.id.tv_popup_window_sincron);


                config.setOnClickListener(v -> {
                    Intent intent = new Intent(MainActivity.this, PaginaConfiguracao.class);
                    startActivity(intent);

                    popupWindow.dismiss();
                });

                sinc.setOnClickListener(v -> {
                    // Clears the last IP kept in Global before testing the connection; the
                    // callback starts the user sync, whose success in turn starts the company
                    // sync.
                    Global.getGlobal().resetaUltimoIp();
                    Utilidades.verificaConexao(MainActivity.this, true, false, () -> {
                        // Creating the task is enough to run it, because its constructor calls
                        // execute.
                        JsonUsuarioSinc jsonUsuarioSinc =  new JsonUsuarioSinc(MainActivity.this);
                    });
                    popupWindow.dismiss();
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen as a new task instead of finishing this activity, so the
        // login screen stays in its task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i("INTENT TELA LOGIN", startMain.toString());
        startActivity(startMain);
    }

    public void configurarComboEmpresa() {
        DBEmpresa db = new DBEmpresa();
        // With an empty company list the spinner gets neither an adapter nor a selection listener.
        List<Empresa> empresas = db.getEmpresas();
        if (!empresas.isEmpty()) {
            ItemListAdapterEmpresa adapterEmpresa = new ItemListAdapterEmpresa(getApplicationContext(), empresas);
            spEmpresa.setAdapter(adapterEmpresa);

            SharedPreferences preferenceInfoAutomatica = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
            // The saved company code falls back to 0 when missing; for example a saved "3" selects
            // the row whose COD_EMP is 3.
            int empresaSelecionada = Utilidades.parseIntDef(preferenceInfoAutomatica.getString("empresa", null), 0);
            boolean encontrou = false;

            // The loop does not stop at the first match, so with duplicate codes the last matching
            // row stays selected.
            for (int i = 0; i < empresas.size(); i++) {
                if (empresas.get(i).getCOD_EMP() == empresaSelecionada) {
                    spEmpresa.setSelection(i);
                    encontrou = true;
                }
            }

            // Falls back to the first row when no company carries the saved code.
            if (!encontrou) {
                spEmpresa.setSelection(0);
            }

            spEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The code is read from the selected row's view, so the adapter's row layout
                    // must contain tv_grupo_clientes_codigo; when it is missing nothing is saved.
                    TextView tvId = (TextView) view.findViewById(R.id.tv_grupo_clientes_codigo);

                    if (tvId != null) {
                        int codigo = Utilidades.parseIntDef(tvId.getText().toString(), 0);

                        SharedPreferences preferenceInfoAutomatica = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferenceInfoAutomatica.edit();

                        if (editor != null) {
                            // Stored as a string because configurarComboEmpresa reads it back with
                            // getString and parseIntDef.
                            editor.putString("empresa", codigo + "");
                            editor.apply();

                            // Global reloads the company 100 ms after the preference is written
                            // with apply.
                            spEmpresa.postDelayed(() -> {
                                Global.getGlobal().carregarEmpresa();
                            }, 100);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /*
    CHECA SE EXISTE UMA NOVA VERSÃO DO APP OU SE ELE FOI MARCADO PARA SER ATUALIZADO
     */
    class JsonVerificarVersao extends AsyncTask<String, Integer, Boolean> {
        private Context context;
        /**
         * These defaults remain when the server returns no rows, so "N" and version 0 offer no
         * update.
         */
        String atualizar = "N";
        Integer versao_app = 0;
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;

        /**
         * The constructor executes the task itself, so callers only create the object.
         */
        public JsonVerificarVersao(Context context) {
            this.context = context;
            this.execute();
        }

        public void mensagem() {
            Utilidades.exibeAlerta(context, "Não foi possivel realizar a operação. Por favor, verifique as suas configurações.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Verificando versão");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            DSRESTConnection conn = Global.getGlobal().getConnection(MainActivity.this);
            DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(conn);
            try {
                // Each row overwrites atualizar and versao_app, so only the last row of
                // GetJSONListaEmpresas decides the outcome.
                TJSONArray dados = server.GetJSONListaEmpresas();
                mProgressDialog.setMax((int) dados.size());
                int i = 0;

                while (i < dados.size() && !isCancel) {
                    publishProgress(i);
                    TJSONObject obj = dados.getAsJsonObject(i);

                    atualizar = obj.getString("ATUALIZAR");
                    versao_app = obj.getInt("VERSAO_APP");

                    i++;
                }
            } catch (DBXException e) {
                // A server failure returns false, and onPostExecute then just closes the dialog
                // without any message.
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            mProgressDialog.dismiss();

            if (!isCancel && aBoolean) { // Se não cancelou e operação realizada com sucesso
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                Integer versao = pInfo.versionCode;

                // An update is offered only when the server version is above this app's
                // versionCode; for example server 12 against installed 11 updates at once with "S"
                // and otherwise asks first.
                if (versao_app > versao) {
                    if (atualizar.equals("S")) {
                        atualizarSistema();
                    } else {
                        Runnable aceito = new Runnable() {
                            @Override
                            public void run() {
                                atualizarSistema();
                            }
                        };

                        // No runnable is passed for the decline choice, so declining only closes
                        // the alert.
                        Utilidades.exibeAlertaConfirmacao(MainActivity.this, "Existe uma nova versão. Deseja Atualizar?", aceito, null);
                    }
                }
            }
        }
    }

    private void atualizarSistema() {
    }

    class JsonEmpresaSinc extends AsyncTask<String, Integer, Boolean> {
        private Context context;
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;

        public JsonEmpresaSinc(Context context) {
            this.context = context;
            this.execute();
        }

        public void mensagem() {
            Utilidades.exibeAlerta(context, "Não foi possivel realizar a operação. Por favor, verifique as suas configurações.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Atualizando Empresas");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            // Cancelar only sets isCancel; the loop checks it before each row, so the row in
            // progress finishes and rows already saved stay stored.
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JsonEmpresaSinc.this.isCancel = true;
                }
            });
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            DSRESTConnection conn = Global.getGlobal().getConnection(MainActivity.this);
            DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(conn);

            try {
                TJSONArray dados = server.GetJSONListaEmpresas();
                mProgressDialog.setMax((int) dados.size());
                int i = 0;

                while (i < dados.size() && !isCancel) {
                    publishProgress(i);
                    TJSONObject obj = dados.getAsJsonObject(i);
                    // Reuses the stored company with the same COD_EMP when there is one, otherwise
                    // starts a new one, then fills it from the JSON row.
                    Empresa emp = DBEmpresa.getEmpresa(obj.getInt("COD_EMP"));

                    if (emp == null) {
                        emp = new Empresa();
                    }

                    emp.carregarJSON(obj);
                    DBEmpresa dbo = new DBEmpresa();

                    // A result above 0 counts as saved; a failed write is only logged and the loop
                    // continues with the next row.
                    if (dbo.gravarEmpresas(emp) > 0) {
                        Log.i("EmpresaOK", obj.getInt("COD_EMP") + "  " + obj.getString("RAZAO_SOC"));
                    } else {
                        Log.i("Erro", obj.getString("RAZAO_SOC"));
                    }
                    i++;
                }
            } catch (DBXException e) {
                // A DBXException stops the remaining rows, while rows saved before it stay in the
                // database.
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            mProgressDialog.dismiss();

            if (!isCancel && aBoolean) { // Se não cancelou e operação realizada com sucesso
                // Refills the spinner so downloaded companies appear; after a cancel this is
                // skipped although earlier rows were saved.
                configurarComboEmpresa();
                Utilidades.exibeAlerta(context, "Download finalizado!");
            }
        }
    }

    class JsonUsuarioSinc extends AsyncTask<String, Integer, Boolean> {
        private Context context;
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;
        /**
         * Set when the server refuses with the message "Forbidden", so onPostExecute offers to
         * send the device identifier instead of the generic error.
         */
        private boolean recusada = false;
        private Integer max;
        private Integer progresso;

        public JsonUsuarioSinc(Context context) {
            this.context = context;
            this.execute();
        }

        public void mensagem() {
            Utilidades.exibeAlerta(context, "Não foi possivel realizar a operação. Por favor, verifique as suas configurações.");
        }

        /**
         * Builds a text with the device identifier, the configured hosts and port, and the version
         * label from tvVersao, and offers to share it after the user confirms.
         */
        public void mensagemAparelho(){

            Runnable enviarIdentificador = () -> {
                String texto = "Ol\u00E1, aqui est\u00E3o as informac\u00E7oes do meu dispositivo:\n";
                texto += "Identificador: "+ Global.getGlobal().getIdDevice(MainActivity.this)+"\n";
                texto += "IP/HOST Local: "+ Global.getGlobal().getConfiguracao().getIP()+"\n";
                texto += "IP/HOST Primário: "+ Global.getGlobal().getConfiguracao().getHOST()+"\n";
                texto += "IP/HOST Secundário: "+ Global.getGlobal().getConfiguracao().getIP_SECUNDARIO()+"\n";
                texto += "IP/HOST SGI: "+ Global.getGlobal().getConfiguracao().getIP_SGI()+"\n";
                texto += "Porta: "+ Global.getGlobal().getConfiguracao().getPORTA()+"\n";
                texto += "App: SGIEntrega "+ tvVersao.getText().toString() +"\n";
                texto += "Agradeço se puder mandar pro pessoal do suporte liberar.";

                Intent emailIntent = new Intent(Intent.ACTION_SEND);

                emailIntent.setType("text/plain");

                emailIntent.putExtra(Intent.EXTRA_TEXT, texto);
                try {
                    // The chooser lists every app that accepts plain text; when none exists an
                    // ActivityNotFoundException is caught and a toast is shown.
                    context.startActivity(Intent.createChooser(emailIntent, "Meu Identificador!"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(context.getApplicationContext(), "Não há serviço de email instalado.", Toast.LENGTH_SHORT).show();
                }

            };

            Utilidades.exibeAlertaConfirmacao(context, "Seu dispositivo ainda não possui autorização para se conectar ao servidor. Por favor, entre em contato com a sua empresa e envie o seu identificador para que possamos realizar a liberação necessária.", enviarIdentificador, null, "Enviar", "Fechar");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Atualizando Lista de Usuários");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    JsonUsuarioSinc.this.isCancel = true;
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            DSRESTConnection conn = Global.getGlobal().getConnection(MainActivity.this);
            DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(conn);

            try {
                // Each row from GetJSONListaMotoristas becomes a Usuario written to the local
                // table; a result above 0 counts as saved and failures are only logged.
                TJSONArray dados = server.GetJSONListaMotoristas();
                max = (int) dados.size();
                mProgressDialog.setMax((int) dados.size());
                int i = 0;

                while (i < dados.size() && !isCancel) {
                    publishProgress(i);
                    TJSONObject obj = dados.getAsJsonObject(i);
                    Usuario usuario = new Usuario(obj);

                    DBUsuario dbu = new DBUsuario();

                    if (dbu.gravarUsuario(usuario) > 0) {
                        Log.i("UsuarioOK", obj.getString("APELIDO") + "  " + obj.getString("COD_FUNC"));
                    } else {
                        Log.i("Erro", obj.getString("APELIDO"));
                    }
                    i++;
                }
            } catch (DBXException e) {
                e.printStackTrace();
                // Only the exact message "Forbidden" marks a refusal; a null message or any other
                // text leads to the generic error.
                if (e.getMessage()!=null && e.getMessage().equals("Forbidden")){
                    recusada = true;
                }
                return false;
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            mProgressDialog.dismiss();

            // A refused device gets the identifier prompt; any other failure gets the generic
            // message.
            if(!aBoolean && recusada) {
                mensagemAparelho();
            }else if(!aBoolean){
                mensagem();
            }

            // The company sync starts only after a user sync that was neither cancelled nor
            // failed; after a cancel the companies stay as they were.
            if (!isCancel && aBoolean) { // Se não cancelou e operação realizada com sucesso
                new JsonEmpresaSinc(context);
            }
        }
    }

}
