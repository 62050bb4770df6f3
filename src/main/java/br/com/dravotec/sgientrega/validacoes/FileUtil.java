package br.com.dravotec.sgientrega.validacoes;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cópia de arquivos e gravação de imagens.
 */
public class FileUtil {

    /**
     * Maior lado, em pixels, que redimencionarBitmap deixa passar.
     */
    private static final int LADO_MAXIMO = 800;

    /**
     * Copia origem sobre destino (que é sobrescrito); false quando a cópia falha.
     */
    public static boolean copiarArquivo(File origem, File destino) {
        try {
            copiar(new FileInputStream(origem), destino);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Caminho de um arquivo escolhido. Um content:// não tem caminho no disco, então o conteúdo é
     * copiado para um arquivo no cache do app e o caminho dessa cópia é devolvido (null se falhar).
     */
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        File copia = new File(context.getCacheDir(), "arquivo_selecionado");
        try {
            copiar(context.getContentResolver().openInputStream(uri), copia);
            return copia.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copiar(InputStream origem, File destino) throws IOException {
        try (InputStream entrada = origem; OutputStream saida = new FileOutputStream(destino)) {
            byte[] buffer = new byte[8192];
            for (int lidos; (lidos = entrada.read(buffer)) > 0; )
                saida.write(buffer, 0, lidos);
        }
    }

    /**
     * Reduz a imagem, mantendo a proporção, até o maior lado ter LADO_MAXIMO pixels; menor que isso
     * volta como está.
     */
    public static Bitmap redimencionarBitmap(Bitmap bitmap) {
        int maior = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maior <= LADO_MAXIMO)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * LADO_MAXIMO / maior,
                bitmap.getHeight() * LADO_MAXIMO / maior, true);
    }

    /**
     * Grava o bitmap como JPEG em destino; true só quando a gravação deu certo.
     */
    public static boolean adicionarImagemArquivo(File destino, Bitmap bitmap) {
        try (OutputStream saida = new FileOutputStream(destino)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 75, saida);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
