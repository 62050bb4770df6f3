/*
 * Stores and looks up users in the USARIOS table and checks passwords against salted PBKDF2
 * hashes. Login goes from validarUsuario to getUsuarios, then senhaConfere and pbkdf2: rows are
 * picked by code or nickname, and each row's SENHA is compared with the PBKDF2 of Utilidades.md5
 * applied to the upper-cased typed password. protegerSenha produces that stored form, so SENHA
 * must hold its output for a login to match.
 */
package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import br.com.dravotec.sgientrega.beans.Usuario;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DBUsuario {

    public static String APAGAR_TABELA_USARIO = "DELETE FROM USARIOS";

    /**
     * The SENHA column gets getSENHA() exactly as the bean holds it; no hashing is done here.
     */
    public static long gravarUsuario(Usuario usuario) {
        ContentValues valores = new ContentValues();
        valores.put("COD_FUNC", usuario.getCOD_FUNC());
        valores.put("NOME_FUNC", usuario.getNOME_FUNC());
        valores.put("APELIDO", usuario.getAPELIDO());
        valores.put("SENHA", usuario.getSENHA());
        valores.put("TIPO", usuario.getTIPO());
        valores.put("ID_SUPERVISOR", usuario.getID_SUPERVISOR());

        return BancoDeDados.update("USARIOS", null, valores,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Succeeds only when exactly one row passes the nickname and password checks; zero matches and
     * several matches both return null.
     */
    public static Usuario validarUsuario(String apelido, String senha) {

        ArrayList<Usuario> usuarios = getUsuarios(apelido, senha, null);
        if (usuarios.size() == 1) {
            return usuarios.get(0);
        } else {
            return null;
        }

    }

    public static ArrayList<Usuario> getUsuarios() {
        return getUsuarios(null, null, null);
    }

    public static ArrayList<Usuario> getUsuarios(String apelido, String senha,
                                                 String codUsuario) {
        ArrayList<Usuario> usuarios = new ArrayList<>();
        Usuario usuario;

        // Filtra pelo código quando informado; senão, pelo apelido (sem nenhum dos dois, todos), e a
        // senha informada tem de conferir com a guardada
        String qry = " SELECT * FROM USARIOS where "
                + ((codUsuario != null && !codUsuario.isEmpty()) ?
                " 1=1  AND COD_FUNC='" + codUsuario.replace("'", "''") + "'"
                : apelido == null ? " 1=1 " : " 1=1  AND UPPER(APELIDO) = '" + apelido.trim().toUpperCase().replace("'", "''") + "'");

        Cursor cursor = BancoDeDados.query(qry);
        if (cursor != null && cursor.getCount() > 0) {
            boolean registro = cursor.moveToFirst();
            cursor.moveToFirst();

            while (registro) {
                // A null password turns this check off and every filtered row is returned;
                // otherwise rows whose hash does not match are skipped. The typed password is
                // upper-cased first, so its letter case does not change the result.
                if (senha != null && !senhaConfere(Utilidades.md5(senha.toUpperCase()), cursor.getString(cursor.getColumnIndex("SENHA")))) {
                    registro = cursor.moveToNext();
                    continue;
                }

                usuario = new Usuario();
                usuario.setNOME_FUNC(cursor.getString(cursor
                        .getColumnIndex("NOME_FUNC")));
                usuario.setCOD_FUNC(cursor.getString(cursor
                        .getColumnIndex("COD_FUNC")));
                usuario.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
                usuario.setAPELIDO(cursor.getString(cursor
                        .getColumnIndex("APELIDO")));
                usuario.setSENHA(cursor.getString(cursor
                        .getColumnIndex("SENHA")));
                usuario.setID_SUPERVISOR(cursor.getInt(cursor
                        .getColumnIndex("ID_SUPERVISOR")));

                usuarios.add(usuario);
                registro = cursor.moveToNext();
            }

        }

        if (cursor != null) {
            cursor.close();
        }
        return usuarios;
    }

    public static void apagarUsuarios() {
        BancoDeDados.execSQL(APAGAR_TABELA_USARIO);
    }

    /**
     * O que se guarda da senha: o md5 dela passado por PBKDF2 com um sal aleatório, "sal:hash" em Base64.
     */
    public static String protegerSenha(String md5) {
        // Uses 16 fresh random bytes per call, so hashing the same md5 twice gives different
        // strings.
        byte[] sal = new byte[16];
        new SecureRandom().nextBytes(sal);
        return Base64.encodeToString(sal, Base64.NO_WRAP) + ":" + pbkdf2(md5, sal);
    }

    private static boolean senhaConfere(String md5, String guardada) {
        // String.valueOf turns a null column into the text null, which has no colon, so it splits
        // into one part and fails; a stored value needs exactly one colon. The salt before the
        // colon is decoded and reused, and MessageDigest.isEqual compares the bytes of the two
        // Base64 strings.
        String[] partes = String.valueOf(guardada).split(":");
        return partes.length == 2 && MessageDigest.isEqual(partes[1].getBytes(),
                pbkdf2(md5, Base64.decode(partes[0], Base64.NO_WRAP)).getBytes());
    }

    private static String pbkdf2(String md5, byte[] sal) {
        try {
            // Runs 10000 iterations of PBKDF2WithHmacSHA1 for a 256-bit (32-byte) key, then
            // encodes it as Base64 without line breaks; a missing algorithm surfaces as an
            // unchecked IllegalStateException.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(md5.toCharArray(), sal, 10000, 256)).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

}
