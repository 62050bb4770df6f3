/*
 * Records a fuel stop. The form collects station, city, odometer, liters, total value, notes and
 * date, and can attach a receipt photo from the camera or the gallery. Either photo path ends in
 * onActivityResult, which hands the file to trataImagem; that method compresses the image on a
 * background task and, on success, stores the resulting file name in the shared imagem field.
 * confirmar validates the form, checks GPS permission and state, and then either saves an
 * Abastecimento with coordinates and starts EnviarAbastecimento, or asks whether to save through
 * confirmarSemLocalizacao without location. imagem is read at save time, so a photo is included
 * only if its processing has already finished.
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
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.beans.Abastecimento;
import br.com.dravotec.sgientrega.beans.App;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.comunicacao.GPSTracker;
import br.com.dravotec.sgientrega.comunicacao.send.EnviarAbastecimento;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.ImageUtil;
import br.com.dravotec.sgientrega.validacoes.Mascara;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Verificador;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;

public class PaginaAbastecimento extends Activity {

    private EditText etPosto, etCidade, etLitros, etValor, etKm, etObs;
    private TextView tvData;
    private Button btnConfirmar, btnCancelar;
    /**
     * Request codes 21 and 22 differ so onActivityResult can tell a camera result from a gallery
     * result.
     */
    public static final int REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE = 21;
    /**
     * Target file for the camera capture; it is assigned before the camera opens and read back in
     * onActivityResult, then replaced by the copy when a gallery image is chosen.
     */
    public File arquivoComprovante;
    private ImageButton btnComprovanteCamera, btnComprovanteGaleria;
    public static final int REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE = 22;
    private ImageView ivComprovante;
    /**
     * Name only (not the full path) of the processed receipt image; it stays null until
     * trataImagem succeeds and is stored as-is in the saved record.
     */
    private String imagem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.pagina_abastecimento);

        instanciarObjetos();

        eventoBotoes();


    }


    public void instanciarObjetos(){

        // One AllCaps filter array is shared by the station, city and notes fields, so everything
        // typed there is upper-cased.
        InputFilter[] somenteMaisculas = new InputFilter[1];
        somenteMaisculas[0] = new InputFilter.AllCaps();

        etPosto = (EditText)findViewById(R.id.et_abastecimento_posto);
        etCidade = (EditText)findViewById(R.id.et_abastecimento_cidade);
        etKm = (EditText)findViewById(R.id.et_abastecimento_km);
        etLitros = (EditText)findViewById(R.id.et_abastecimento_litros);
        etValor = (EditText)findViewById(R.id.et_abastecimento_total);
        etObs = (EditText) findViewById(R.id.et_abastecimento_obs);
        tvData = (TextView) findViewById(R.id.tv_abastecimento_data);

        etPosto.setFilters(somenteMaisculas);
        etCidade.setFilters(somenteMaisculas);
        etObs.setFilters(somenteMaisculas);

        // Km accepts digits only; liters also accepts a comma as the decimal separator, which
        // confirmar and validarComponentes replace with a period before parsing.
        etKm.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        etLitros.setKeyListener(DigitsKeyListener.getInstance("0123456789,"));

        // The field starts at the masked zero, and the Mascara listener keeps the currency format
        // while typing; validation rejects a value that unmasks to 0, so this default alone cannot
        // be confirmed.
        etValor.setText("R$0,00");
        etValor.addTextChangedListener(Mascara.monetaria(etValor));

        // Defaults to today without time; the picker writes the chosen date back into tvData, and
        // confirmar parses that text into the record's date.
        tvData.setText(Utilidades.converterDateEmStringSemHora(new Date()));
        tvData.setClickable(true);
        tvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utilidades.dataPicker(PaginaAbastecimento.this, tvData);
            }
        });

        btnConfirmar = findViewById(R.id.btn_abastecimento_confirmar);
        btnCancelar = findViewById(R.id.btn_abastecimento_cancelar);

        btnComprovanteCamera = (ImageButton)findViewById(R.id.btn_abastecimento_comprovante_camera);
        btnComprovanteGaleria = (ImageButton)findViewById(R.id.btn_abastecimento_comprovante_galeria);

        ivComprovante = (ImageView)findViewById(R.id.iv_abastecimento_comprovante);

    }

    public void eventoBotoes(){
        // Confirm and cancel both go through a confirmation dialog; the null argument means
        // choosing the negative option does nothing.
        btnConfirmar.setOnClickListener(view -> Utilidades.exibeAlertaConfirmacao(PaginaAbastecimento.this, "Confirmar abastecimento?", () -> {
            confirmar();
        }, null));

        btnCancelar.setOnClickListener(view -> Utilidades.exibeAlertaConfirmacao(PaginaAbastecimento.this, "Tem certeza que deseja cancelar?", () -> {
            finish();
        }, null));

        btnComprovanteGaleria.setOnClickListener(view -> abrirGaleria());
        btnComprovanteCamera.setOnClickListener(view -> abrirCamera());


    }


    private void abrirCamera(){
        // The temporary file is created in the fuel photo directory and assigned to
        // arquivoComprovante inside the argument, so the field already points at the capture
        // target when the camera app starts.
        Utilidades.abrirCameraAndroid(this,REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE,
                arquivoComprovante = ImageUtil.criarArquivoDeImagemTemporario(Abastecimento.getDiretorioFotos().getPath() + File.separator));
    }

    private void abrirGaleria(){
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so any previously attached photo stays in
        // place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_ABRIR_CAMERA_COMPROVANTE) {

                trataImagem(arquivoComprovante, false);
            }
            else  if (requestCode == REQUEST_CODE_ABRIR_GALERIA_COMPROVANTE) {
                // The gallery Uri is resolved to a filesystem path and copied into the app's photo
                // directory; because trataImagem is called with false, it overwrites its input
                // file, which is now the copy and not the gallery original.
                String caminhoDoArquivoEmOutroDir = FileUtil.getRealPath(this, data.getData());
                // CRIA UM ARQUIVO NO DIR DA APLICAÇÃO DE DESTINO E COPIA O CONTEUDO DO FILE DA GALERIA
                File tempFile = ImageUtil.criarArquivoDeImagemTemporario(
                        Abastecimento.getDiretorioFotos().getPath() + File.separator);
                FileUtil.copiarArquivo(new File(caminhoDoArquivoEmOutroDir), tempFile);

                arquivoComprovante = tempFile;

                trataImagem(arquivoComprovante, false);
            }
        }
    }

    public void trataImagem(File imagemFonte, final boolean galeria) {
        System.gc();  // COLETOR DE LIXO
        // Shows a spinner on the UI thread, compresses in the background, then updates imagem and
        // the preview on the UI thread in onPostExecute.
        AsyncTask<String, String, Boolean> asyncTarefa = new AsyncTask<String, String, Boolean>() {
            ProgressDialog progressDialog;
            File imagemDestino;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //progress bar
                progressDialog = new ProgressDialog(PaginaAbastecimento.this);
                progressDialog.setTitle("");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("Tratando foto. Aguarde alguns segundos...");

                progressDialog.show();
            }

            @Override
            protected void onProgressUpdate(String... valores) {
                super.onProgressUpdate(valores);
                progressDialog.setMessage("Tratando foto. Aguarde alguns segundos... [" + valores[0] + "]");
            }

            @Override
            protected Boolean doInBackground(String... strings) {

                try {
                    // With galeria true the result goes to a new md5-named .jpg in the app image
                    // directory; with false it overwrites the source file. Both callers in this
                    // class pass false.
                    if (galeria) {
                        imagemDestino = new File(App.getDiretorioImagens(""), Utilidades.md5(System.currentTimeMillis() + new Random().nextInt(99) + "") + ".jpg");
                    } else {
                        imagemDestino = new File(imagemFonte.getPath());
                    }

                    // Compressor scales the image to fit within 800x800 and encodes it as JPEG at
                    // quality 75; redimencionarBitmap is applied to that result before it is
                    // written.
                    Bitmap comprimido = new Compressor(
                            PaginaAbastecimento.this.
                                    getApplicationContext()).
                            setQuality(75).
                            setCompressFormat(Bitmap.CompressFormat.JPEG).
                            setMaxWidth(800).
                            setMaxHeight(800).
                            compressToBitmap(imagemFonte);

                    Bitmap bitmapComprovante = FileUtil.
                            redimencionarBitmap(comprimido);

                    // Returns true only when the write reports success; a false write or any
                    // exception falls through to return false.
                    if (FileUtil.adicionarImagemArquivo(imagemDestino, bitmapComprovante)) {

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
                progressDialog.dismiss();
                if (sucesso) {
                    Utilidades.exibeAlerta(PaginaAbastecimento.this, "Foto adicionada com sucesso!");
                    // Only the file name is kept for the record, while the preview is decoded from
                    // the full path.
                    imagem = imagemDestino.getName();
                    ivComprovante.setImageBitmap(BitmapFactory.decodeFile(imagemDestino.getPath()));
                } else {
                    Utilidades.exibeAlerta(PaginaAbastecimento.this, "Falha adicionar foto!");
                }
            }


        };
        asyncTarefa.execute();
    }



    /**
     * Each field is checked in its own statement rather than with a short-circuit &&, so every
     * invalid field gets its error marker in one pass; for example, an empty station and km "0"
     * show "Campo obrigatório" and "Valor inválido" together and the method returns false.
     */
    public boolean validarComponentes(){
        boolean postoValido, cidadeValida, kmValido, litrosValido, valorValido;

        postoValido = Verificador.validarNaoNulo(etPosto, "Campo obrigatório");
        cidadeValida = Verificador.validarNaoNulo(etCidade, "Campo obrigatório");

        kmValido = Verificador.validarNaoNulo(etKm, "Campo obrigatório");

        if(kmValido){
            // parseIntDef falls back to 0, so an unparseable entry is rejected the same way as "0"
            // or "000".
            if(Utilidades.parseIntDef(etKm.getText().toString(), 0) == 0){
                kmValido = false;
                etKm.setError("Valor inválido");
            }
        }

        litrosValido = Verificador.validarNaoNulo(etLitros, "Campo obrigatório");

        if(litrosValido){
            // "40,5" becomes "40.5" and parses to 40.5; "0" or "0,0" is rejected. Text that Double
            // cannot parse throws here, and the catch in confirmar shows its failure alert.
            if(Double.valueOf(etLitros.getText().toString().replace(",",".")) == 0){
                litrosValido = false;
                etLitros.setError("Valor inválido");
            }
        }



        valorValido = Verificador.validarNaoNulo(etValor, "Campo obrigatório");

        if(valorValido){
            // The masked text is converted back to a number; the initial "R$0,00" becomes 0 and is
            // rejected.
            if(Mascara.removerMascaraMonetaria(etValor.getText().toString()) == 0){
                valorValido = false;
                etValor.setError("Valor inválido");
            }
        }

        return postoValido && cidadeValida && kmValido && litrosValido && valorValido;

    }




    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without the confirmation that the cancel button asks
        // for.
        finish();
    }

    public void confirmar(){

        try {




            if(validarComponentes()) {

                GPSTracker gps = new GPSTracker(this);
                Double latitude = 0.0;
                Double longitude = 0.0;
                DecimalFormat df_obj = new DecimalFormat("#0.0");

                // The order matters: first a missing permission, then a disabled GPS, and only
                // then are the coordinates read.
                if (gps.precisaLiberarPermissao()) {
                    Utilidades.exibeAlertaObrigatorio(this, "Localização bloqueada. Favor Liberar!");
                    return;
                }

                if (!gps.canGetLocation()) {
                    Utilidades.exibeAlerta(this, "Favor ativar o GPS.[2]");
                    return;
                }

                latitude = gps.getLatitude();
                longitude = gps.getLongitude();





                // A latitude of exactly 0.0 is treated as no fix. If the company requires GPS for
                // fuel stops, saving is blocked; otherwise the user may choose to save without
                // location.
                if (latitude == 0.0d && Global.getGlobal().getEmpresa().obrigaGPSAbastecimento()) {
                    Utilidades.exibeAlerta(this, "Não foi possivel fazer o checkin! Favor ative o GPS e aguarde alguns segundos.");
                } else {

                    if(latitude == 0.0d) {
                        Utilidades.exibeAlertaConfirmacao(this, "Não foi possivel fazer o checkin! Deseja continuar sem registrar localização?", () -> {
                            confirmarSemLocalizacao();
                        }, null, "Sim", "Não");
                    }

                    else {

                        // The new record gets a generated code, the current driver and trip, the
                        // form values, the position data and SINCRONIZADO "N" to mark it as not
                        // yet sent.
                        Abastecimento abastecimento = new Abastecimento();
                        abastecimento.setCODIGO(Utilidades.gerarCodigoUnico());
                        abastecimento.setCOD_MOTORISTA(Global.getGlobal().getUsuario().getCOD_FUNC());
                        abastecimento.setCOD_VIAGEM(Global.getGlobal().getEmpresa().getCOD_VIAGEM());
                        abastecimento.setPOSTO(etPosto.getText().toString());
                        abastecimento.setCIDADE(etCidade.getText().toString());
                        abastecimento.setOBS(etObs.getText().toString());
                        abastecimento.setDATA(Utilidades.converterStringEmDateSemHora(tvData.getText().toString()));
                        abastecimento.setKM(Utilidades.parseIntDef(etKm.getText().toString(), 0));
                        abastecimento.setLITROS(Double.valueOf(etLitros.getText().toString().replace(",", ".")));
                        abastecimento.setVALOR_TOTAL(Mascara.removerMascaraMonetaria(etValor.getText().toString()));

                        abastecimento.setDATA_CADASTRO(new Date());
                        abastecimento.setLATITUDE(latitude);
                        abastecimento.setLONGITUDE(longitude);
                        abastecimento.setPRECISAO(gps.getPrecisao());
                        // The GPS and network provider states are stored as "S"/"N" flags next to
                        // the reported precision.
                        abastecimento.setGPS(gps.GPSativado ? "S" : "N");
                        abastecimento.setREDE(gps.redeAtivada ? "S" : "N");
                        abastecimento.setIMAGEM(imagem);
                        abastecimento.setSINCRONIZADO("N");

                        abastecimento.salvar();

                        Utilidades.exibeAlerta(this, "Operação realizada com sucesso!");

                        // The send uses the application context because this activity finishes
                        // right after; its callback ignores the result, so a failed send does not
                        // affect the saved record.
                        new EnviarAbastecimento(App.getInstance().getApplicationContext(), Global.getGlobal().getEmpresa().getCOD_VIAGEM(), Global.getGlobal().getUsuario().getCOD_FUNC(), true, false, new SGIRunnable<String>() {
                            @Override
                            public void run(String s) { }
                        });
                        finish();

                    }

                }
            }

        }catch (Exception e){
            // Any exception during validation or saving lands here; the alert is shown and the
            // screen stays open with the entered data.
            Utilidades.exibeAlerta(this, "Falha ao confirmar abastecimento!");
        }
    }

    /**
     * Saves the same form fields as confirmar, but leaves latitude, longitude and precision unset,
     * sets both GPS and REDE to "N", and does not start EnviarAbastecimento.
     */
    private void confirmarSemLocalizacao(){
        try{

            Abastecimento abastecimento = new Abastecimento();
            abastecimento.setCODIGO(Utilidades.gerarCodigoUnico());
            abastecimento.setCOD_MOTORISTA(Global.getGlobal().getUsuario().getCOD_FUNC());
            abastecimento.setCOD_VIAGEM(Global.getGlobal().getEmpresa().getCOD_VIAGEM());
            abastecimento.setPOSTO(etPosto.getText().toString());
            abastecimento.setCIDADE(etCidade.getText().toString());
            abastecimento.setOBS(etObs.getText().toString());
            abastecimento.setDATA(Utilidades.converterStringEmDateSemHora(tvData.getText().toString()));
            abastecimento.setKM(Utilidades.parseIntDef(etKm.getText().toString(), 0));
            abastecimento.setLITROS(Double.valueOf(etLitros.getText().toString().replace(",", ".")));
            abastecimento.setVALOR_TOTAL(Mascara.removerMascaraMonetaria(etValor.getText().toString()));

            abastecimento.setDATA_CADASTRO(new Date());
            abastecimento.setGPS("N");
            abastecimento.setREDE("N");
            abastecimento.setIMAGEM(imagem);
            abastecimento.setSINCRONIZADO("N");

            abastecimento.salvar();

            Utilidades.exibeAlerta(this, "Operação realizada com sucesso!");

            finish();



        }catch (Exception e){
            Utilidades.exibeAlerta(this, "Falha ao confirmar abastecimento! [2]");
        }
    }


}
