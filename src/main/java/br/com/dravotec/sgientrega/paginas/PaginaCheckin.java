/*
 * Drives one open delivery check-in taken from Global: a header shows the client, and a three-tab
 * pager hosts the delivery, products and returns fragments, which report back through listeners
 * set in eventos. A blocking dialog stays up until all three fragments have loaded their data.
 * salvar pulls edits from the fragments into the Checkin, and photos come back through
 * onActivityResult to be compressed in trataImagem. The flow ends either by cancelling, which
 * deletes the check-in, or by confirming, which records the GPS end position, saves the linked
 * orders and starts the delivery upload.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCheckin;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Checkin;
import br.com.dravotec.sgientrega.beans.CheckinItn;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.beans.Venda;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarEntrega;
import br.com.dravotec.sgientrega.paginas.adapter.ViewPagerAdapter;
import br.com.dravotec.sgientrega.paginas.fragments.CheckinDevolucoesFragment;
import br.com.dravotec.sgientrega.paginas.fragments.CheckinEntregaFragment;
import br.com.dravotec.sgientrega.paginas.fragments.CheckinProdutosFragment;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.ImageUtil;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.android.material.tabs.TabLayout;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class PaginaCheckin extends AppCompatActivity {

    /**
     * Request codes for activities started from here or from the fragments: 10 is the signature,
     * 11 and 12 are camera and gallery for the returns photo, and 21 and 22 are camera and gallery
     * for the delivery receipt photo.
     */
    public static final int REQUEST_CODE_ASSINATURA = 10;
    public static final int REQUEST_CODE_ABRIR_CAMERA_DEVOLUCAO = 11;
    public static final int REQUEST_CODE_ABRIR_GALERIA_DEVOLUCAO = 12;
    public static final int REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE = 21;
    public static final int REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE = 22;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CheckinEntregaFragment entregaFragment;
    private CheckinDevolucoesFragment devolucoesFragment;
    private CheckinProdutosFragment produtosFragment;
    private ViewPagerAdapter viewPagerAdapter;
    private Checkin checkin;
    private ProgressDialog mProgressDialog;

    /**
     * Each flag is set when its fragment's delayed load finishes; dismissDialog closes the loading
     * dialog only once all three are true.
     */
    private boolean carregouCheckin = false;
    private boolean carregouProd = false;
    private boolean carregouDev = false;

    private TextView tvCidade;
    private TextView tvEndereco;
    private TextView tvComplemento;
    private TextView tvNomeCliente;
    private TextView tvTelefone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_check);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Global.verificaLogin();
        checkin = Global.getGlobal().getCheckinAberto();
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Buscando dados...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        instanciarObjetos();
        eventos();
        carregarCliente();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin();
    }

    private void instanciarObjetos() {

        viewPager = findViewById(R.id.vp_checkin);
        // A limit of 3 keeps every tab page alive at once, so all three fragments get created and
        // fire their start listeners, which closing the loading dialog depends on.
        viewPager.setOffscreenPageLimit(3);
        entregaFragment = new CheckinEntregaFragment();
        produtosFragment = new CheckinProdutosFragment();
        devolucoesFragment = new CheckinDevolucoesFragment();

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(entregaFragment, "Entrega");
        viewPagerAdapter.addFragment(produtosFragment, "Produtos");
        viewPagerAdapter.addFragment(devolucoesFragment, "Devoluções");
        viewPager.setAdapter(viewPagerAdapter);

        tabLayout = findViewById(R.id.tabLayout_checkin);
        tabLayout.setupWithViewPager(viewPager);

        tvNomeCliente = findViewById(R.id.tv_checkin_nome_cliente);
        tvEndereco = findViewById(R.id.tv_checkin_endereco);
        tvComplemento = findViewById(R.id.tv_checkin_complemento);
        tvCidade = findViewById(R.id.tv_checkin_cidade);
        tvTelefone = findViewById(R.id.tv_checkin_telefone);

    }

    private void carregarCliente() {
        // Re-reads the open check-in from Global; the header expects it to carry a client with a
        // city, and the complement line is hidden when it is null or empty.
        checkin = Global.getGlobal().getCheckinAberto();
        tvNomeCliente.setText(checkin.getCliente().getDesc());
        tvEndereco.setText(checkin.getCliente().getENDERECO() + ", " + checkin.getCliente().getNUMERO());
        if (checkin.getCliente().getCOMPLEMENT() == null || checkin.getCliente().getCOMPLEMENT().isEmpty())
            tvComplemento.setVisibility(View.GONE);
        else {
            tvComplemento.setText(checkin.getCliente().getCOMPLEMENT());
            tvComplemento.setVisibility(View.VISIBLE);
        }
        tvCidade.setText(checkin.getCliente().getCIDADE().getNOM_CID());
        // Both phone fields are always printed, so a client with only the first number shows as
        // "Tel: 123 / " followed by whatever the second getter returns.
        tvTelefone.setText("Tel: " + checkin.getCliente().getTELEFONE1() + " / " + checkin.getCliente().getTELEFONE2());
    }

    private void eventos() {

        entregaFragment.setOnStartListener(() -> {
            // Loads are staggered at 500, 1000 and 1500 ms for the delivery, products and returns
            // tabs; each one sets its flag and then tries to close the loading dialog.
            new Handler().postDelayed(() -> {
                entregaFragment.carregarCheckin(checkin);
                carregouCheckin = true;
                dismissDialog();
            }, 500);
        });

        entregaFragment.setOnConfirm(() -> {
            confirmaCheckin();
        });

        entregaFragment.setOnCancel(() -> {
            // Cancelling clears the open check-in id on the company record and in Global before
            // deleting the check-in row, so no check-in is left marked as open.
            Utilidades.exibeAlertaConfirmacao(this, "Tem certeza que deseja cancelar?", () -> {
                Global.getGlobal().getEmpresa().setID_CHECKIN(0);
                Global.getGlobal().getEmpresa().salvar();
                Global.getGlobal().checkin = null;
                DBCheckin dbCheckin = new DBCheckin();
                dbCheckin.apagarCheckin(checkin.getID());
                finish();
            }, null, "Sim, quero cancelar", "Não");
        });

        entregaFragment.setOnAssinaturaClick(() -> {
            // Saves the current form state without orders before opening the signature screen; on
            // return the check-in is re-read from Global instead of reusing this field.
            salvar(false);
            Intent intent = new Intent(this, Assinatura.class);
            startActivityForResult(intent, REQUEST_CODE_ASSINATURA);
        });

        produtosFragment.setOnStartListener(() -> {
            new Handler().postDelayed(() -> {
                carregarProdutos();
                carregouProd = true;
                dismissDialog();
            }, 1000);
        });

        devolucoesFragment.setOnStartListener(() -> {
            new Handler().postDelayed(() -> {
                carregarDevolucoes();
                devolucoesFragment.carregarDados(checkin);
                carregouDev = true;
                dismissDialog();
            }, 1500);
        });
    }

    /**
     * Reloads the orders, marks the check-in as not synchronized and copies both fragments' fields
     * into it before saving.
     */
    private void salvar(boolean salvarPedidos) {
        checkin.carregarPedidos();
        checkin.setSINCRONIZADO("N");
        entregaFragment.updateCheckin(checkin);
        devolucoesFragment.updateCheckin(checkin);
        checkin.salvar();
        // With orders, each order is stamped with this check-in's id and status, written, and
        // linked to it by a new CheckinItn row.
        if (salvarPedidos) {
            checkin.carregarPedidos();
            for (Venda venda : checkin.getPedidos()) {
                venda.setID_CHECKIN(checkin.getID());
                venda.setSTATUS(checkin.getSITUACAO());
                venda.gravar(true);
                CheckinItn itn = new CheckinItn();
                itn.setID_CHECKIN(checkin.getID());
                itn.setID_VENDA(venda.getID());
                itn.salvar();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored; no photo branch passes galeria as true, so each
        // compressed image overwrites its source file in place.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_ASSINATURA) {
                checkin = Global.getGlobal().getCheckinAberto();
                entregaFragment.carregarCheckin(checkin);
            } else if (requestCode == REQUEST_CODE_ABRIR_CAMERA_DEVOLUCAO) {
                trataImagem(devolucoesFragment.arquivoFoto, false, true);
            } else if (REQUEST_CODE_ABRIR_GALERIA_DEVOLUCAO == requestCode) {
                // A gallery pick is first copied into a new temporary file in the check-in photo
                // folder, and that copy, not the picked original, is compressed and overwritten.
                String path = FileUtil.getRealPath(this, data.getData());
                File imagem = ImageUtil.criarArquivoDeImagemTemporario(Checkin.getDiretorioFotos().getPath() + File.separator);
                FileUtil.copiarArquivo(new File(path), imagem);
                devolucoesFragment.arquivoFoto = imagem;
                trataImagem(devolucoesFragment.arquivoFoto, false, true);
            } else if (requestCode == REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE) {
                // The camera branches use the file the fragment set up before launching the
                // camera.
                trataImagem(entregaFragment.arquivoComprovante, false, false);
            } else if (REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE == requestCode) {
                String path = FileUtil.getRealPath(this, data.getData());
                File imagem = ImageUtil.criarArquivoDeImagemTemporario(Checkin.getDiretorioFotos().getPath() + File.separator);
                FileUtil.copiarArquivo(new File(path), imagem);
                entregaFragment.arquivoComprovante = imagem;
                trataImagem(entregaFragment.arquivoComprovante, false, false);
            }

        }

    }

    /**
     * Returns false without saving when GPS validation fails. Otherwise it records end time,
     * position, accuracy and GPS/network state, saves with orders, and clears the open check-in.
     */
    protected boolean finalizarCheckin() {
        GPSTracker gpsTracker = new GPSTracker(this);
        // Nothing is written when validation fails, and confirmaCheckin then leaves the screen
        // open.
        if (!gpsTracker.validar(this)) {
            return false;
        }
        checkin.setDATA_FIM(new Date());
        checkin.setLATITUDE_FIM(gpsTracker.getLatitude());
        checkin.setLONGITUDE_FIM(gpsTracker.getLongitude());
        checkin.setPRECISAO_FIM(gpsTracker.getPrecisao());
        checkin.setGPS_FIM(gpsTracker.GPSativado ? "S" : "N");
        checkin.setREDE_FIM(gpsTracker.redeAtivada ? "S" : "N");
        checkin.setSINCRONIZADO("S");
        checkin.setCONFIRMADO("N");

        // GPS updates are stopped once the end position has been read.
        gpsTracker.stopUsingGPS();
        salvar(true);
        // Clearing the company's check-in id and the Global reference marks that no check-in is
        // open any more.
        Global.getGlobal().getEmpresa().setID_CHECKIN(0);
        Global.getGlobal().getEmpresa().salvar();
        Global.getGlobal().checkin = null;
        return true;
    }

    public void carregarDevolucoes() {
        checkin.carregarDevolucoes();
        devolucoesFragment.apresentarDevolucoes(checkin.getDevolucoes());
    }

    public void carregarProdutos() {
        checkin.carregarProdutos();
        produtosFragment.apresentarProdutos(checkin.getProdutos());
    }

    /**
     * Back is swallowed; the screen closes only through the cancel or confirm flows, which call
     * finish.
     */
    @Override
    public void onBackPressed() {
        //nao vo permitir sair da janela
    }

    public void trataImagem(File imagemFonte, boolean galeria, boolean devolucao) {
        System.gc();
        // Compression runs on a background thread behind a spinner dialog; the dialog is closed
        // and the result applied on the UI thread in onPostExecute.
        new AsyncTask<String, String, Boolean>() {

            ProgressDialog progressDialog;
            File imagemDestino;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(PaginaCheckin.this);
                progressDialog.setTitle("");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Tratando foto. Aguarde alguns segundos...");
                progressDialog.show();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                progressDialog.setMessage("Tratando foto. Aguarde alguns segundos... [" + values[0] + "]");
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                try {
                    if (galeria) {
                        // For gallery input, the output goes to a new file in the app image
                        // folder, named from the md5 of the clock plus a random 0 to 98; otherwise
                        // the source file is overwritten.
                        imagemDestino = new File(App.getDiretorioImagens(""), Utilidades.md5((System.currentTimeMillis() + new Random().nextInt(99)) + "") + ".jpg");
                    } else
                        imagemDestino = new File(imagemFonte.getPath());

                    // Scales the source to fit within 800 by 800 pixels as a JPEG at quality 75,
                    // then passes it through redimencionarBitmap before it is written to the
                    // destination.
                    Bitmap bitmap = new Compressor(PaginaCheckin.this.getApplicationContext())
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(800)
                            .setMaxHeight(800)
                            .compressToBitmap(imagemFonte);
                    bitmap = FileUtil.redimencionarBitmap(bitmap);

                    if (FileUtil.adicionarImagemArquivo(imagemDestino, bitmap)) {
                        System.gc();
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    System.gc();
                }
                // Any exception or a failed write returns false, which shows the failure alert.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                super.onPostExecute(sucesso);
                progressDialog.dismiss();
                // Only the file name is stored, as the returns image or the receipt image; the
                // check-in is then saved without orders and the matching fragment is redrawn.
                if (sucesso) {
                    Utilidades.exibeAlerta(PaginaCheckin.this, "Foto adicionada com sucesso!");
                    if (devolucao) {
                        checkin.setTROCA_IMAGEM(imagemDestino.getName());
                        salvar(false);
                        devolucoesFragment.carregarDados(checkin);
                    } else {
                        checkin.setCONFERENTE_IMAGEM(imagemDestino.getName());
                        salvar(false);
                        entregaFragment.carregarCheckin(checkin);
                    }
                } else Utilidades.exibeAlerta(PaginaCheckin.this, "Falha adicionar foto!");
            }

        }.execute();

    }

    public void confirmaCheckin() {
        // Pulls the delivery form into the check-in before asking, so finalizing uses the current
        // input.
        entregaFragment.updateCheckin(checkin);
        Utilidades.exibeAlertaConfirmacao(this, "Confirma checkin?", () -> {
            if (!finalizarCheckin()) return;
            // finish is called before the success alert and the upload start, which still use this
            // activity as their context.
            finish();
            Utilidades.exibeAlerta(this, "Checkin salvo com sucesso!");
            // Starts sending the delivery for the company's trip code and the user's employee
            // code, with a callback that does nothing.
            new EnviarEntrega(this, Global.getGlobal().getEmpresa().getCOD_VIAGEM(), Global.getGlobal().getUsuario().getCOD_FUNC(), true, false, new SGIRunnable<String>() {
                @Override
                public void run(String param) {
                }
            });
        }, null, "Sim, confirmo", "Não");
    }

    public void dismissDialog() {
        if (carregouCheckin && carregouProd && carregouDev) {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        }
    }

}
