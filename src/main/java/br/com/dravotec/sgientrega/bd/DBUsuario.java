package br.com.dravotec.sgientrega.bd;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.dravotec.sgientrega.beans.Usuario;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class DBUsuario {

    public static String APAGAR_TABELA_USARIO = "DELETE FROM USARIOS";

    public static long gravarUsuario(Usuario usuario) {
        long retorno = 0;

        ContentValues valores = new ContentValues();
        valores.put("COD_FUNC", usuario.getCOD_FUNC());
        valores.put("NOME_FUNC", usuario.getNOME_FUNC());
        valores.put("APELIDO", usuario.getAPELIDO());
        valores.put("SENHA", usuario.getSENHA());
        valores.put("TIPO", usuario.getTIPO());
        valores.put("ID_SUPERVISOR", usuario.getID_SUPERVISOR());

        // 5 = SQLiteDatabase.CONFLICT_REPLACE
        retorno = BancoDeDados.update("USARIOS", null, valores,
                5);

        return retorno;
    }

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

        // Filtra pelo código quando informado; senão, por apelido e hash MD5 da senha
        String qry = " SELECT * FROM USARIOS where "
                + ((codUsuario != null && !codUsuario.isEmpty()) ?
                " 1=1  AND COD_FUNC='" + codUsuario.replace("'", "''") + "'"
                : " 1=1  AND UPPER(APELIDO) = '" + apelido.trim().toUpperCase().replace("'", "''")
                + "' AND SENHA = '" + Utilidades.md5(senha.toUpperCase()) + "'");

        Cursor cursor = BancoDeDados.query(qry);
        if (cursor != null && cursor.getCount() > 0) {
            boolean registro = cursor.moveToFirst();
            cursor.moveToFirst();

            while (registro) {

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

        cursor.close();
        return usuarios;
    }

    public static void apagarUsuarios() {
        BancoDeDados.execSQL(APAGAR_TABELA_USARIO);
    }

}
