/*
 * Sends one trip, read from the local database by codViagem, to the server in a background task
 * started from the constructor. With silencioso set, no dialog is built and onPostExecute returns
 * at once, so the retry prompt, the runnable and the success alert are all skipped. Without it, a
 * progress dialog shows during the send and the result decides the follow-up.
 */
package br.com.dravotec.sgientrega.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgientrega.bd.DBViagem;
import br.com.dravotec.sgientrega.beans.Viagem;
import br.com.dravotec.sgientrega.validacoes.SGIRunnable;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

public class EnviarViagem extends AsyncTask<String, Integer, Boolean> {
	private Context context;
	private ProgressDialog mProgressDialog;

	private boolean isCancel = false;
	private boolean enviarEBaixarDados = false;
	private SGIRunnable<String> runnable;
	private String codViagem;
	private boolean silencioso;
	
	public EnviarViagem(Context context, String codViagem, boolean silencioso, SGIRunnable<String> runnable) {
		super();
		this.context = context;
		this.codViagem = codViagem;
		this.silencioso = silencioso;
		this.runnable = runnable;
		this.execute();
	}
	
	public void mensagem() {
		if (silencioso)
			return;
		Runnable acaoTentarNovamente = new Runnable() {
			@Override
			public void run() {
				// A new task is needed for each attempt, since an AsyncTask instance can be
				// executed only once.
				new EnviarViagem(context, codViagem, silencioso, runnable);
			}
		};
		Runnable acaoCancelar = new Runnable() {
			@Override
			public void run() {/*nada*/}
		};
		Utilidades.exibeAlertaConfirmacao(context, "Falha ao atualizar viagem.",
				acaoTentarNovamente, null, "Tentar Novamente",
				"Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (silencioso)
			return;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Enviando Viagem");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing Cancelar does not stop the single send; it only keeps a
						// successful result from running the runnable or alert.
						isCancel = true;
					}
				});

		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			EnvioServidor envioServidor = new EnvioServidor();
			
			try {
				Viagem viagem = DBViagem.getViagem(codViagem);
				
				Log.d("VIAGEM", "VIAGEM: " + codViagem);
				// The whole upload is this one call; the Boolean it returns becomes the task's
				// result.
				return envioServidor.enviarViagemMotorista(context, viagem);
			} catch (Exception e) {
				Log.d("VIAGEM", "ewrro: " + e.getMessage());
				return false;
			}

		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (silencioso)
			return;

		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Returning before dismiss is required here because mProgressDialog was never created in
		// silent mode.
		if (silencioso)
			return;
		
		mProgressDialog.dismiss();
		// A failure shows the retry prompt whether or not Cancelar was pressed.
		if (!result)
			mensagem();
		if (!isCancel && result) {
			if (runnable != null) {
				runnable.run();
				return;
			}
			Utilidades.exibeAlertaObrigatorio(context, "Dados enviados com sucesso!");
		}
	}
}
