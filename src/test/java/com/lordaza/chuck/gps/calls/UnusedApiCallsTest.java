/*
 * Calls server endpoints through CarController, UserController and a Retrofit ApiInterface against
 * the test server, and checks the parsed results. Answer collects each callback outcome, and its
 * get() waits for the first. post seeds the server or reads its state directly, so a test can
 * check what a call changed there.
 */
package com.lordaza.chuck.gps.calls;

import com.lordaza.chuck.gps.AppTest;
import com.lordaza.chuck.gps.Host;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.bean.response.ResponseImage;
import com.lordaza.chuck.gps.bean.response.ResponseTaskInfo;
import com.lordaza.chuck.gps.modules.em.controller.CarController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.modules.sys.entity.controller.UserController;
import com.ht.utils.netutils.http.RestClient;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnusedApiCallsTest extends AppTest {
    /** Collects what a call answers, on the main looper as the app gets it. */
    private static class Answer<T> implements Callback<T> {
        /**
         * Each callback appends one entry in arrival order; only the first is ever read.
         */
        final List<T> bodies = new ArrayList<>();

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            bodies.add(response.body());
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // A failure adds null, so get() stops waiting and returns null instead of timing out.
            bodies.add(null);
        }

        /**
         * Waits up to 5 s through a new Host for any entry. If none arrived, bodies.get(0) throws
         * IndexOutOfBoundsException.
         */
        T get() throws Exception {
            new Host().until(() -> !bodies.isEmpty(), 5000);
            return bodies.get(0);
        }
    }

    @Test
    public void controllersReachTheServerAndParseTheirTypes() throws Exception {
        Answer<CarController> cars = new Answer<>();
        new CarController().getTaskStatusandMaterial("car", "u1", cars);
        // The car list's second entry must carry its plate and a flgStatus of "1".
        List<Car> list = cars.get().getList();
        assertEquals("云A67890", list.get(1).getPlateNumber());
        assertEquals("1", list.get(1).getFlgStatus());

        Answer<UserController> places = new Answer<>();
        new UserController().getUserCFDMDD("u1", "origin", places);
        // Place lists come back as maps keyed by place id, so A01 maps to its yard name.
        assertEquals("一号料场", ((Map<?, ?>) places.get().getList().get(0)).get("A01"));

        Answer<UserController> status = new Answer<>();
        new UserController().userInfoWorkStatus("u1", "0", status);
        assertEquals("0", status.get().getCODE());
        // Reads the user straight from the server to show the work status change was stored, not
        // just answered.
        assertTrue(post("/api/user/getUser?id=u1", "").contains("\"workStatus\":\"0\""));
    }

    @Test
    public void taskInfoAndImageUploadComeBackParsed() throws Exception {
        // Seeds task t9 with origin A02 and destination B02; getTaskInfo must resolve these into
        // start and end addresses.
        post("/api/em/task/save", "{\"id\":\"t9\",\"userId\":\"u1\",\"plateLicense\":\"云A12345\",\"material\":\"02\",\"volume\":\"9\",\"unit\":\"m³\",\"originId\":\"A02\",\"destinationId\":\"B02\"}");
        // Builds the Retrofit client directly on the test server address, bypassing the
        // controllers.
        ApiInterface api = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        Answer<ResponseTaskInfo> info = new Answer<>();
        api.getTaskInfo("t9", "YOUR_API_KEY").enqueue(info);
        assertEquals("二号料场", info.get().getRESULT().getStartAddress());
        assertEquals("西区工地", info.get().getRESULT().getEndAddress());

        // Twelve bytes that begin with the PNG signature. The upload's REMARK must be a URL that
        // serves exactly these bytes back, and one read of up to 64 bytes is compared against
        // them.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, (byte) 255};
        Answer<ResponseImage> upload = new Answer<>();
        api.upLoadImage(MultipartBody.Part.createFormData("file", "cargo.png", RequestBody.create(MediaType.parse("image/png"), image))).enqueue(upload);
        assertEquals("0", upload.get().getCODE());
        try (InputStream in = new URL(upload.get().getREMARK()).openStream()) {
            byte[] back = new byte[64];
            int n = in.read(back);
            assertArrayEquals(image, java.util.Arrays.copyOf(back, n));
        }
    }
}
