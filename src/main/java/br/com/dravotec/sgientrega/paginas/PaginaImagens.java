/*
 * Lets the user take and view up to six photos of a client. When a "codCliente" extra is present,
 * the client is loaded from DBCliente, and the six ImageViews are then filled from the client's
 * six photo paths. A long press on a view builds a file name from the client code and the slot
 * name, stores that path on the client and opens the camera with request code 1. When the camera
 * returns RESULT_OK, onActivityResult redraws all six views and saves the client. A short press
 * opens PaginaApresentaImagens with the file found for that slot.
 */
package br.com.dravotec.sgientrega.paginas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.bd.DBCliente;
import br.com.dravotec.sgientrega.beans.Cliente;
import br.com.dravotec.sgientrega.beans.Global;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PaginaImagens extends Activity {

    private ImageView ivImagem1, ivImagem2, ivImagem3, ivImagem4, ivImagem5, ivImagem6;
    /**
     * Set by criarArquivoDeImagem to "file:" plus the absolute image path.
     */
    private String caminho;
    /**
     * Reused by getImagenPath to hold the latest listing of the image folder.
     */
    private File[] listFile;
    private ArrayList<String> filesPaths = new ArrayList<>();
    /**
     * Holds the "codCliente" extra; regastarCliente reads it to load the client.
     */
    private String bundle = null;

    /**
     * Starts as an empty Cliente, which stays in use when no "codCliente" extra is passed.
     */
    private Cliente cliente = new Cliente();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagina_imagens);

        //VERIFICA LOGIN
        Global.verificaLogin();
        //INSTANCIA OBJETOS
        instanciarObjetos();
        //EVENTOS DOS ImageView
        eventoIvImagens();


        //CARREGA CLIENTE CASO SOLICITADO
        if ((bundle = getIntent().getStringExtra("codCliente")) != null) {
            Log.i("BUNDLE ", bundle + " - ");
            // Loading must come before preencherImagens(false) below, which only draws the
            // client's stored paths and does not save them.
            regastarCliente();
        } else {
            Log.i("BUNDLE ", bundle + " - ");
        }
        //SETA AS IMAGENS EM TEMPO DE EXECUÇÃO
        preencherImagens(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login check runs again each time the page returns to the foreground, for example
        // after the camera closes.
        Global.verificaLogin();

    }

    //INSTANCIA OS OBJETOS
    public void instanciarObjetos() {
        ivImagem1 = findViewById(R.id.iv_imagens_imagem_1);
        ivImagem2 = findViewById(R.id.iv_imagens_imagem_2);
        ivImagem3 = findViewById(R.id.iv_imagens_imagem_3);
        ivImagem4 = findViewById(R.id.iv_imagens_imagem_4);
        ivImagem5 = findViewById(R.id.iv_imagens_imagem_5);
        ivImagem6 = findViewById(R.id.iv_imagens_imagem_6);
    }


    //SETA NOVA IMAGEM CAPTURADA EM TEMPO DE EXECUÇÃO
    public void preencherImagens(Boolean salvar) {
        //FOTO 1
        Bitmap bitmap1 = BitmapFactory.decodeFile(cliente.getFOTO1());
        // BitmapFactory.decodeFile returns null when the path cannot be decoded, so a slot without
        // a photo is cleared. Each view is turned 90 degrees.
        ivImagem1.setImageBitmap(bitmap1);
        ivImagem1.setRotation(90);
        //FOTO 2
        Bitmap bitmap2 = BitmapFactory.decodeFile(cliente.getFOTO2());
        ivImagem2.setImageBitmap(bitmap2);
        ivImagem2.setRotation(90);
        //FOTO 3
        Bitmap bitmap3 = BitmapFactory.decodeFile(cliente.getFOTO3());
        ivImagem3.setImageBitmap(bitmap3);
        ivImagem3.setRotation(90);
        //FOTO 4
        Bitmap bitmap4 = BitmapFactory.decodeFile(cliente.getFOTO4());
        ivImagem4.setImageBitmap(bitmap4);
        ivImagem4.setRotation(90);
        //FOTO 5
        Bitmap bitmap5 = BitmapFactory.decodeFile(cliente.getFOTO5());
        ivImagem5.setImageBitmap(bitmap5);
        ivImagem5.setRotation(90);
        //FOTO 6
        Bitmap bitmap6 = BitmapFactory.decodeFile(cliente.getFOTO6());
        ivImagem6.setImageBitmap(bitmap6);
        ivImagem6.setRotation(90);

        // onActivityResult passes true so the path stored by a long press is written with
        // DBCliente.gravarCliente. The paths of all slots go out in the same save.
        if (salvar) {
            //GRAVAS NOVO CAMINHO DA FOTO AO BANCO - TABELA CLIENTE
            DBCliente.gravarCliente(cliente);
        }
    }

    public void eventoIvImagens() {
        //LONG CLICK
        ivImagem1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The path is stored as soon as the camera opens. If the capture is cancelled, it
                // stays on the in-memory client and is only saved by a later successful capture in
                // any slot.
                cliente.setFOTO1(capturarFoto("imagem1"));

                // Returning true consumes the long press, so the click listener below does not
                // also fire.
                return true;
            }
        });
        ivImagem2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cliente.setFOTO2(capturarFoto("imagem2"));

                return true;
            }
        });
        ivImagem3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                cliente.setFOTO3(capturarFoto("imagem3"));

                return true;
            }
        });
        ivImagem4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                cliente.setFOTO4(capturarFoto("imagem4"));

                return true;
            }
        });
        ivImagem5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                cliente.setFOTO5(capturarFoto("imagem5"));

                return true;
            }
        });
        ivImagem6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                cliente.setFOTO6(capturarFoto("imagem6"));

                return true;
            }
        });


        //CLICK
        ivImagem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the file found in the image folder, or "" when none matches;
                // PaginaApresentaImagens receives it as the "image" extra.
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem1"));
                startActivity(page);
            }
        });
        ivImagem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem2"));
                startActivity(page);
            }
        });
        ivImagem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem3"));
                startActivity(page);
            }
        });
        ivImagem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem4"));
                startActivity(page);
            }
        });
        ivImagem5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem5"));
                startActivity(page);
            }
        });
        ivImagem6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent page = new Intent(PaginaImagens.this, PaginaApresentaImagens.class);
                page.putExtra("image", getImagenPath("imagem6"));
                startActivity(page);
            }
        });

    }

    //MÉTODO QUE RETORNA O CAMINHO DA FOTO PARA SE APRESENTADA EM OUTRA ACTIVITY
    public String getImagenPath(String nome) {
        // Looks in the public Pictures folder under imagensCliente, the same place
        // criarArquivoDeImagem builds its files.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/imagensCliente");
        if (file.isDirectory()){
            listFile = file.listFiles();
            // listFiles can return null on an I/O error, which is why the loop condition checks
            // for null.
            for(int i = 0; listFile != null && i < listFile.length; i++){
                Log.i("FILE NOME ",""+ listFile[i].getName().contains(nome));
                // The whole name must match, as criarArquivoDeImagem writes it: with COD_CLI 1,
                // 1imagem1.jpg and not 21imagem1.jpg.
                if(listFile[i].getName().equals(cliente.getCOD_CLI()+nome+".jpg")){

                    return listFile[i].getAbsolutePath();
                }
            }
        }
        // Reached when the folder is absent or no file name matches, so callers get an empty path.
        return "";

    }

    //MÉTODO QUE ABRE A CAMERA E RETORNA O CAMINHO ONDE A FOTO SERÁ GRAVADA
    private String capturarFoto(String nome){
        // Stays empty if creating the file fails, so the slot then gets an empty path.
        String caminho = new String();
        try {
            //PASSA O NOME DA IMAGEM E O PATH PARA ABRIR A CAMERA
            File arqImagem= criarArquivoDeImagem(nome);
            // The plain path is taken before the camera opens. Request code 1, passed to
            // abrirCameraAndroid, must match the check in onActivityResult, or the photos are not
            // redrawn and saved.
            caminho = arqImagem.getPath();
            //ABRE A CAMERA PASSA A IMAGEM SER ARAMZENADA
            Utilidades.abrirCameraAndroid(this,1,arqImagem);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return caminho;
    }

    private File criarArquivoDeImagem(String nome) throws IOException {
        //CAPTURA O DIRETÓRIO DAS IMAGENS
        File diretorio = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES+ "/imagensCliente/");
        //VERIFICA SE O DIRETÓRIO EXISTE, SE NÃO EXISTE CRIA
        if (!diretorio.exists()){
            // Creates imagensCliente when absent. No image file is created here; only its File
            // object is built.
            diretorio.mkdir();
        }

        //RETORNA O OBJETO FILE DA IMAGEM
        File arqImagem = new File(diretorio, cliente.getCOD_CLI()+
                                                        nome+".jpg");
        // The name is client code plus slot name plus .jpg, so each client has one file name per
        // slot, and a new capture reuses it.
        caminho = "file:" + arqImagem.getAbsolutePath();
        return arqImagem;
    }

    //RESGATA O CLIENTE DO BANCO DE DADOS
    public void regastarCliente() {
        //RESGATA CLIENTE
        // This replaces the cliente field. The long-press handlers read the field at call time, so
        // they write to the loaded client.
        cliente = DBCliente.getCliente(bundle);
    }


    /**
     * Only request code 1 with RESULT_OK redraws and saves; a cancelled or failed capture leaves
     * the views and the database unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //CASO CAMERA INTERNA DO CELULAR
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            preencherImagens(true);
        }
    }
}
