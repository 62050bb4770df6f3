/*
 * Runs a single update request for one load in the background behind a spinner dialog, started
 * from the constructor. The outcome decides the follow-up: a toast on failure, or on success the
 * caller's runnable or, when there is none, a confirmation alert.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

/**
 * Sends the load's situation to the server through EnvioServidor.enviarSituacaoCarga.
 */
public class EnviarSituacaoCarga extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private ProgressDialog mProgressDialog;

	private boolean isCancel = false;
	private SGIRunnable<String> runnable;
	private String codCarga;
	private String situacao;

	public static final String EM_TRANSPORTE = "5";
	
	public EnviarSituacaoCarga(Context context, String codCarga, String situacao, SGIRunnable<String> runnable) {
		super();
		this.context = context;
		this.runnable = runnable;
		this.codCarga = codCarga;
		this.situacao = situacao;
		this.execute();
	}

	public void mensagem() {
		
		Toast.makeText(context,
				"Nao foi possivel realizar a operacao. Por favor, verifique as suas configuracoes.",
				Toast.LENGTH_LONG).show();

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Situação da Carga..");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The single request cannot be interrupted; the flag only suppresses the
						// success handling after it returns.
						isCancel = true;
					}
				});

		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			return new EnvioServidor().enviarSituacaoCarga(context, codCarga, situacao);
		} catch (Exception e) {
			// Any exception becomes false, so it reaches onPostExecute as an ordinary failure and
			// shows the toast.
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// The toast appears on failure even after Cancelar was pressed, because this check ignores
		// isCancel.
		if (!result)
			mensagem();
		if (!isCancel && result) {
			if (runnable != null) {
				runnable.run();
				return;
			}
			// Reached only when no runnable was given.
			Utilidades.exibeAlerta(context, "Atualizada com sucesso!");
		}
	}
}
