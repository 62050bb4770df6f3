/*
 * On create, the activity reads the optional destination path, makes a single-thread executor for
 * capture callbacks and asks CameraX for its provider. When the provider future completes on the
 * main thread, bindPreview attaches the preview and capture use cases to this activity's
 * lifecycle, and only then wires the shutter button. Each tap writes a JPEG into the app's
 * external pictures folder. The save callback runs on the executor thread, so alerts are posted
 * back to the UI thread.
 */
package br.com.dravotec.sgientrega.paginas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import br.com.dravotec.sgientrega.R;
import br.com.dravotec.sgientrega.validacoes.FileUtil;
import br.com.dravotec.sgientrega.validacoes.Utilidades;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Shows the back camera preview and saves one photo per tap. If the "path" extra is set, the photo
 * is copied there; either way the activity then finishes with RESULT_OK and the photo's URI as
 * data.
 */
public class PaginaCamera extends AppCompatActivity {

    private PreviewView previewView;
    private FloatingActionButton btnTirarFoto;
    /**
     * Single background thread on which takePicture delivers its saved or error callback; it is
     * created in onCreate before the camera starts.
     */
    private Executor executor;
    /**
     * Destination taken from the "path" extra; null or empty means the photo stays in the file it
     * was captured to.
     */
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        getSupportActionBar().hide();
        path = getIntent().getStringExtra("path");
        executor = Executors.newSingleThreadExecutor();
        previewView = findViewById(R.id.camera_preview);
        btnTirarFoto = findViewById(R.id.camera_preview_btn_camera);
        startCamera();
    }

    private void startCamera() {
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor, so binding and setting the click listener happen
        // on the UI thread; if getting the provider fails, the error is only printed and the
        // button never gets a listener.
        cameraProviderFuture.addListener(() -> {
            ProcessCameraProvider cameraProvider = null;
            try {
                cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }

        }, ContextCompat.getMainExecutor(this));

    }

    private void bindPreview(@NonNull ProcessCameraProvider cameraProvider) {
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        Preview preview = new Preview.Builder()
                .build();

        ImageCapture imageCapture =
                new ImageCapture.Builder()
                        .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Releases any use cases bound by an earlier call before binding the new preview and
        // capture pair.
        cameraProvider.unbindAll();

        cameraProvider.bindToLifecycle(this,
                cameraSelector,
                preview,
                imageCapture);

        btnTirarFoto.setOnClickListener(view -> {

            File mediaStorageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The name is the md5 of the millisecond clock plus ".jpg", so two taps in the same
            // millisecond would target the same file.
            File file = new File(mediaStorageDirectory, Utilidades.md5(System.currentTimeMillis() + "") + ".jpg");

            ImageCapture.OutputFileOptions outputFileOptions =
                    new ImageCapture.OutputFileOptions.Builder(file).build();

            imageCapture.takePicture(
                    outputFileOptions,
                    executor,
                    new ImageCapture.OnImageSavedCallback() {
                        @Override
                        public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                            // A destination is used only when the extra is non-null and non-empty;
                            // if the copy fails, the captured file is kept, the activity stays
                            // open and an alert is shown.
                            if (path != null && !path.isEmpty()) {
                                File fileDestino = new File(path);
                                if (FileUtil.copiarArquivo(file, fileDestino)) {
                                    //apaga arquivo original
                                    file.delete();
                                    Intent data = new Intent();
                                    data.setData(Utilidades.uriFromFile(PaginaCamera.this, fileDestino));
                                    setResult(RESULT_OK, data);
                                    finish();
                                } else {
                                    runOnUiThread(() -> Utilidades.exibeAlerta(PaginaCamera.this, "Falha ao salvar imagem![2]"));
                                }
                            } else {
                                Intent data = new Intent();
                                data.setData(Utilidades.uriFromFile(PaginaCamera.this, file));
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }

                        @Override
                        public void onError(@NonNull ImageCaptureException e) {
                            e.printStackTrace();
                            // The activity stays open after a capture error, so the user can tap
                            // again.
                            runOnUiThread(() -> Utilidades.exibeAlerta(PaginaCamera.this, "Falha ao capturar foto! " + e.getMessage()));
                        }
                    }
            );
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
