/*
 * Uploads the locally stored, not yet synchronized error records to the server as an AsyncTask
 * that starts itself from the constructor. onPreExecute shows a horizontal progress dialog on the
 * UI thread. doInBackground sends the records one at a time through EnvioServidor. onPostExecute
 * closes the dialog and then either offers a retry or runs the caller's SGIRunnable. The Cancelar
 * button and the worker loop share the isCancel flag.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBErro;
import br.com.dravotec.sgientrega.beans.Erro;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import java.util.ArrayList;

public class EnviarErro extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private ProgressDialog mProgressDialog;

	private volatile boolean isCancel = false;
	private boolean enviarEBaixarDados;
	private SGIRunnable<String> runnable;
	
	/**
	 * Calling execute() here means creating the object is enough to start the upload; each
	 * instance runs once, so a retry needs a new object.
	 */
	public EnviarErro(Context context, SGIRunnable<String> runnable) {
		super();
		this.context = context;
		this.enviarEBaixarDados = false;
		this.runnable = runnable;
		this.execute();
	}
	
	public void mensagem() {
		Runnable acaoTentarNovamente = new Runnable() {
			@Override
			public void run() {
				new EnviarErro(context, runnable);
			}
		};
		Runnable acaoCancelar = new Runnable() {
			@Override
			public void run() {/*nada*/}
		};
		Utilidades.exibeAlertaConfirmacao(context, "Falha ao enviar Logs.",
				acaoTentarNovamente, null, "Tentar Novamente",
				"Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Logs");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only raises the flag; the loop reads it before each record, so a send
						// already under way still completes.
						isCancel = true;
					}
				});

		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			EnvioServidor envioServidor = new EnvioServidor();
			// enviar dados cadastrados e alterados do BD local para o servidor
			// web
			try {
				ArrayList<Erro> erros = DBErro.getErrosNaoSincronizados();

				Log.d("Erros selecionados: ", "Numero: " + erros.size());
				mProgressDialog.setMax(erros.size());
				int cont = 0;
				if (erros != null) {
					for (Erro erro : erros) {
						if (isCancel)
							break;
						// Progress is published before each send, so with 3 records the bar shows
						// 0, 1, 2 of 3 and the dialog closes without reaching 3.
						publishProgress(cont);
						boolean resultado = envioServidor.enviarErro(context,
								erro);
						Log.d("Erro Enviado", erro.getARQUIVOS() + " - " + erro.getMENSAGEM());
						if (!resultado) {
							// The first refused record ends the run with false, skipping the
							// records after it.
							return false;
						}
						cont++;
					}
				}
			} catch (Exception e) {
				return false;
			}

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (!result)
			mensagem();
		// A run stopped by Cancelar leaves the loop and returns true, so it reaches neither the
		// retry dialog nor this success branch.
		if (!isCancel && result) {
			if (runnable != null) {
				runnable.run();
				return;
			}
			Utilidades.exibeAlertaObrigatorio(context, "Dados enviados com sucesso!");
		}
	}
}
