/*
 * Records an expense: description, city, establishment, monetary value, optional category, date
 * and an optional receipt photo. A photo from the camera or the gallery arrives in
 * onActivityResult and goes through trataImagem. That method compresses it on a background thread,
 * shows a preview and keeps the file name in imagem. Confirmar asks the user first, then validates
 * the form and checks the GPS. It saves a Despesa marked unsynchronized, starts EnviarDespesa and
 * closes the screen. When no location fix exists and the company does not require GPS, the user
 * can choose confirmarSemLocalizacao instead. That path saves the expense without coordinates and
 * starts no send.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCategor;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Categor;
import br.com.dravotec.sgientrega.beans.Despesa;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarDespesa;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.ImageUtil;
import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Verificador;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PaginaDespesa extends Activity {

    /**
     * The two request codes let onActivityResult tell a camera result from a gallery result.
     */
    public static final int REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE = 21;
    public static final int REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE = 22;

    private EditText etDespesa, etCidade, etEstab, etValor;
    private Button btnConfirmar, btnCancelar;
    private Spinner spCateg;
    private TextView tvData;

    private ImageButton btnComprovanteCamera, btnComprovanteGaleria;
    private ImageView ivComprovante;
    /**
     * Set to a new empty file before the camera starts; onActivityResult reads it back once the
     * camera result arrives.
     */
    public File arquivoComprovante;

    private ArrayList<Categor> categorias = new ArrayList<>();

    /**
     * Stays null until a photo has been processed successfully; both save paths store whatever it
     * holds, so an expense without a photo gets a null image.
     */
    private String imagem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.pagina_despesa);

        instanciarObjetos();
        eventoBotoes();
    }

    public void instanciarObjetos() {
        // Only the description field gets the upper-case filter.
        InputFilter[] editFilters = {new InputFilter.AllCaps()};

        etDespesa = (EditText) findViewById(R.id.et_despesa_descricao);
        etCidade = (EditText) findViewById(R.id.et_despesa_cidade);
        etEstab = (EditText) findViewById(R.id.et_despesa_estabelecimento);
        etValor = (EditText) findViewById(R.id.et_despesa_total);
        spCateg = (Spinner) findViewById(R.id.sp_despesa_cd_categ);
        tvData = (TextView) findViewById(R.id.tv_despesa_data);

        etDespesa.setFilters(editFilters);
        // The value starts as "R$0,00" and the mask reformats it as the user types;
        // validarComponentes rejects it if it unmasks to zero.
        etValor.setText("R$0,00");
        etValor.addTextChangedListener(Mascara.monetaria(etValor));

        // Defaults to today; the picker rewrites tvData's text, and the save paths parse that text
        // back into a date.
        tvData.setText(Utilidades.converterDateEmStringSemHora(new Date()));
        tvData.setClickable(true);
        tvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilidades.dataPicker(PaginaDespesa.this, tvData);
            }
        });

        btnConfirmar = (Button) findViewById(R.id.btn_despesa_confirmar);
        btnCancelar = (Button) findViewById(R.id.btn_despesa_cancelar);
        btnComprovanteCamera = (ImageButton) findViewById(R.id.btn_despesa_comprovante_camera);
        btnComprovanteGaleria = (ImageButton) findViewById(R.id.btn_despesa_comprovante_galeria);
        ivComprovante = (ImageView) findViewById(R.id.iv_despesa_comprovante);

        // The adapter shows this same list, so the spinner's selected position indexes categorias
        // directly when the expense is saved.
        categorias = DBCategor.list("", "1");
        spCateg.setAdapter(new ArrayAdapter(PaginaDespesa.this, android.R.layout.simple_spinner_item, categorias));
    }

    public void eventoBotoes() {

        btnConfirmar.setOnClickListener(v -> {
            Utilidades.exibeAlertaConfirmacao(PaginaDespesa.this, "Confirmar despesa?", () -> confirmar(), null);
        });

        btnCancelar.setOnClickListener(v -> {
            Utilidades.exibeAlertaConfirmacao(PaginaDespesa.this, "Tem certeza que deseja cancelar?", () -> finish(), null);
        });

        btnComprovanteGaleria.setOnClickListener(v -> {
            abrirGaleria();
        });

        btnComprovanteCamera.setOnClickListener(v -> {
            abrirCamera();
        });
    }

    private void abrirCamera() {

        // The target file is created in the expense photo directory before launching, so the
        // camera writes its picture to a known path.
        arquivoComprovante = ImageUtil.criarArquivoDeImagemTemporario(Despesa.getDiretorioFotos().getPath() + File.separator);
        Utilidades.abrirCameraAndroid(this, REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE, arquivoComprovante);
    }

    private void abrirGaleria() {
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the previous photo, if there is one, stays
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE) {
                trataImagem(arquivoComprovante, false);
            } else if (requestCode == REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE) {
                // The gallery image is copied into the photo directory first, because processing
                // with galeria false overwrites the file it is given.
                String path = FileUtil.getRealPath(this, data.getData());
                File arquivoOrigem = new File(path);

                File arquivoDestino = ImageUtil.criarArquivoDeImagemTemporario(Despesa.getDiretorioFotos().getPath() + File.separator);
                FileUtil.copiarArquivo(arquivoOrigem, arquivoDestino);
                // From here on, the copy is the file that gets processed and overwritten, not the
                // gallery original.
                this.arquivoComprovante = arquivoDestino;

                trataImagem(arquivoComprovante, false);
            }
        }
    }

    /**
     * With galeria true the result goes to a new file in App's image directory; with
     * false it overwrites arquivoSeletorImagem. Both calls in this class pass false.
     */
    public void trataImagem(File arquivoSeletorImagem, boolean galeria) {
        System.gc();
        // onPreExecute shows the dialog on the UI thread, doInBackground compresses off it, and
        // onPostExecute dismisses the dialog and updates imagem and the preview. The arquivoFinal
        // field carries the output file from the background step to the final step.
        new AsyncTask<String, String, Boolean>() {

            ProgressDialog dialog;
            File arquivoFinal;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(PaginaDespesa.this);
                dialog.setTitle("");
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setMessage("Tratando foto. Aguarde alguns segundos...");
                dialog.show();
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                dialog.setMessage("Tratando foto. Aguarde alguns segundos... [" + values[0] + "]");
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                try {

                    if (galeria) {
                        // The timestamp and the random number 0 to 98 are added as numbers before
                        // being turned into text. For example, 1000 plus 42 hashes "1042".
                        arquivoFinal = new File(App.getDiretorioImagens(""), Utilidades.md5((System.currentTimeMillis() + new Random().nextInt(99)) + "") + ".jpg");
                    } else {
                        // With galeria false the output path equals the input path, so the
                        // compressed image replaces the source file.
                        arquivoFinal = new File(arquivoSeletorImagem.getPath());
                    }

                    // Scales the image into an 800 by 800 box and JPEG quality 75, reading from
                    // the source file before the output is written.
                    Bitmap bitmap = new Compressor(getApplicationContext())
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setMaxWidth(800)
                            .setMaxHeight(800)
                            .compressToBitmap(arquivoSeletorImagem);

                    bitmap = FileUtil.redimencionarBitmap(bitmap);
                    // If the write fails or any step throws, control reaches return false and the
                    // user sees the failure alert.
                    if (FileUtil.adicionarImagemArquivo(arquivoFinal, bitmap)) {
                        System.gc();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    System.gc();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                super.onPostExecute(sucesso);
                dialog.dismiss();
                if (sucesso) {
                    Utilidades.exibeAlerta(PaginaDespesa.this, "Foto adicionada com sucesso!");
                    // Only the file name is kept, not the directory path.
                    imagem = arquivoFinal.getName();
                    ivComprovante.setImageBitmap(BitmapFactory.decodeFile(arquivoFinal.getPath()));
                } else {
                    Utilidades.exibeAlerta(PaginaDespesa.this, "Falha adicionar foto!");
                }
            }
        }.execute();
    }

    /**
     * Returns true only when the description is filled, the value is non-zero and, where the
     * company requires it, a category is selected.
     */
    public boolean validarComponentes() {

        // Both checks run before the results are combined, so each empty field shows its error at
        // once instead of stopping at the first one.
        boolean descricao = Verificador.validarNaoNulo(etDespesa, "Campo obrigatório");
        boolean valor = Verificador.validarNaoNulo(etValor, "Campo obrigatório");

        if (valor) {
            // For example, "R$0,00" unmasks to 0 and is rejected as an invalid value even though
            // the field is not empty.
            if (Mascara.removerMascaraMonetaria(etValor.getText().toString()).doubleValue() == 0) {
                valor = false;
                etValor.setError("Valor inválido");
            }
        }

        boolean categoria = true;
        // The category is required only when the company flag says so; otherwise an empty spinner
        // passes.
        if (Global.getGlobal().getEmpresa().categoriaDespesaObrigatoria()) {
            categoria = Verificador.validarNaoNulo(spCateg, "Campo obrigatório!");
        }
        return descricao && valor && categoria;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void confirmar() {
        try {
            // Each failed check below returns early with the screen still open: first blocked
            // permission, then location unavailable, then a zero latitude.
            if (validarComponentes()) {

                GPSTracker gps = new GPSTracker(this);
                Double latitude = 0D;
                Double longitude = 0D;
                DecimalFormat df = new DecimalFormat("#0.0");

                if (gps.precisaLiberarPermissao()) {
                    Utilidades.exibeAlertaObrigatorio(this, "Localização bloqueada. Favor Liberar!");
                    return;
                }

                if (gps.canGetLocation() == false) {
                    Utilidades.exibeAlerta(this, "Favor ativar o GPS. [3]");
                    return;
                }

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                // A latitude of exactly 0 is treated as having no fix; companies that require GPS
                // stop here.
                if (latitude == 0 && Global.getGlobal().getEmpresa().obrigaGPSDespesa()) {
                    Utilidades.exibeAlerta(this, "Não foi possivel fazer o checkin! Favor ative o GPS e aguarde alguns segundos.");
                    return;
                }

                // Returns right away; the expense is saved later, only if the user answers "Sim",
                // through confirmarSemLocalizacao.
                if (latitude == 0) {
                    Utilidades.exibeAlertaConfirmacao(this, "Não foi possivel fazer o checkin! Deseja continuar sem registrar localização?",
                            this::confirmarSemLocalizacao, null, "Sim", "Não");
                    return;
                }

                Despesa despesa = new Despesa();
                despesa.setCODIGO(Utilidades.gerarCodigoUnico());
                despesa.setCOD_MOTORISTA(Global.getGlobal().getUsuario().getCOD_FUNC());
                despesa.setCOD_VIAGEM(Global.getGlobal().getEmpresa().getCOD_VIAGEM());
                despesa.setDESCRICAO(etDespesa.getText().toString());
                despesa.setESTABELECIMENTO(etEstab.getText().toString());
                despesa.setCIDADE(etCidade.getText().toString());
                despesa.setIMAGEM(imagem);
                despesa.setDATA(Utilidades.converterStringEmDateSemHora(tvData.getText().toString()));
                despesa.setVALOR_TOTAL(Mascara.removerMascaraMonetaria(etValor.getText().toString()));
                // INVALID_POSITION happens when the spinner has no items, for example an empty
                // category list; CD_CATEG is then left unset.
                if (spCateg.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                    despesa.setCD_CATEG(categorias.get(spCateg.getSelectedItemPosition()).getCD_CATEG());
                }
                despesa.setDATA_CADASTRO(new Date());
                despesa.setLATITUDE(latitude);
                despesa.setLONGITUDE(longitude);
                despesa.setPRECISAO(gps.getPrecisao());
                despesa.setGPS(gps.GPSativado ? "S" : "N");
                despesa.setREDE(gps.redeAtivada ? "S" : "N");
                // "N" marks the record as not yet sent; EnviarDespesa is started just below.
                despesa.setSINCRONIZADO("N");
                despesa.salvar();

                Utilidades.exibeAlerta(this, "Operação realizada com sucesso!");

                // It gets the application context rather than this activity, which finishes on the
                // next line; the callback ignores the returned string.
                new EnviarDespesa(App.getInstance().getApplicationContext(), Global.getGlobal().getEmpresa().getCOD_VIAGEM(),
                        Global.getGlobal().getUsuario().getCOD_FUNC(), true, false,
                        new SGIRunnable<String>() {
                            @Override
                            public void run(String retorno) {

                            }
                        });

                finish();
            }
        } catch (Exception e) {
            Utilidades.exibeAlerta(this, "Falha ao confirmar despesa!");
        }
    }

    /**
     * Builds the same record as confirmar but without latitude, longitude or precision, and forces
     * GPS and REDE to "N". It does not start EnviarDespesa. The "[2]" in the failure message tells
     * this path apart from confirmar's.
     */
    private void confirmarSemLocalizacao() {
        try {
            Despesa despesa = new Despesa();
            despesa.setCODIGO(Utilidades.gerarCodigoUnico());
            despesa.setCOD_MOTORISTA(Global.getGlobal().getUsuario().getCOD_FUNC());
            despesa.setCOD_VIAGEM(Global.getGlobal().getEmpresa().getCOD_VIAGEM());
            despesa.setDESCRICAO(etDespesa.getText().toString());
            despesa.setESTABELECIMENTO(etEstab.getText().toString());
            despesa.setCIDADE(etCidade.getText().toString());
            despesa.setIMAGEM(imagem);
            despesa.setDATA(Utilidades.converterStringEmDateSemHora(tvData.getText().toString()));
            despesa.setVALOR_TOTAL(Mascara.removerMascaraMonetaria(etValor.getText().toString()));
            if (spCateg.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                despesa.setCD_CATEG(categorias.get(spCateg.getSelectedItemPosition()).getCD_CATEG());
            }
            despesa.setDATA_CADASTRO(new Date());
            despesa.setGPS("N");
            despesa.setREDE("N");
            despesa.setSINCRONIZADO("N");
            despesa.salvar();

            Utilidades.exibeAlerta(this, "Operação realizada com sucesso!");
            finish();
        } catch (Exception e) {
            Utilidades.exibeAlerta(this, "Falha ao confirmar despesa![2]");
        }
    }
}
