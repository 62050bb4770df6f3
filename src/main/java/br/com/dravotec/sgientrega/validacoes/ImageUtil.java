package br.com.dravotec.sgientrega.validacoes;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Arquivos de imagem.
 */
public class ImageUtil {

    /**
     * Cria, vazio, um .jpg de nome único (md5 de millis + aleatório) no diretório, para a câmera
     * ou uma cópia da galeria gravar nele.
     */
    public static File criarArquivoDeImagemTemporario(String diretorio) {
        File arquivo = null;
        try {
            do {
                arquivo = new File(diretorio, Utilidades.md5("" + (System.currentTimeMillis() + new Random().nextInt(99))) + ".jpg");
            } while (!arquivo.createNewFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arquivo;
    }
}
