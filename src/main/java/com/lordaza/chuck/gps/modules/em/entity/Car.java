/*
 * A car record with a plate, a plate colour, a type, an owner user, reference dimensions, device
 * and SIM identifiers, and flags. It inherits its id from AbstractBaseEntity. toString exposes
 * only the plate number, so anything that renders a Car through toString shows the plate.
 */
package com.lordaza.chuck.gps.modules.em.entity;

import com.lordaza.chuck.gps.modules.base.entity.AbstractBaseEntity;
import com.lordaza.chuck.gps.modules.sys.entity.User;

public class Car extends AbstractBaseEntity {
    private String typeId;
    /**
     * typeId and carType are set independently, and nothing here keeps the id in step with the
     * object.
     */
    private CarType carType;
    private String plateType;   // 车牌颜色
    private String plateNumber; //车牌号
    private User user;
    /**
     * The label and picture are separate stored strings and are not derived from plateType inside
     * this class.
     */
    private String plateTypeLabel;
    private String plateTypePicture;

    /**
     * The width is a String, while the height and volume are boxed Doubles that can be null, so
     * callers must unbox with care.
     */
    private String refitWidth;   //参考值：宽
    private Double refitHeight;   //参考值：高
    private Double cubicVolume;   //立方体积
    private String deviceId; //基站编号
    private String equipmentId; //持有基站ID
    private String flg;          //删除标记
    private String iccid;          //SIM卡识别卡号
    /**
     * A status string kept separate from flg, with its own getter and setter.
     */
    private String flgStatus;

    public Car() {

    }

    /**
     * Only the inherited id is set, and every other field stays null; this creates a car that is
     * identified by id alone.
     */
    public Car(String id) {
        this.id = id;
    }

    /**
     * Returns the raw plate number, which is null when none is set; string concatenation would
     * then print "null".
     */
    @Override
    public String toString() {
        return plateNumber;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Returns the stored CarType object as it is, which is null unless setCarType was called; it
     * is not looked up from typeId.
     */
    public CarType getCarType() {
        return carType;

    }

    public void setCarType(CarType carType) {
        this.carType = carType;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPlateTypeLabel() {
        return plateTypeLabel;
    }

    public void setPlateTypeLabel(String plateTypeLabel) {
        this.plateTypeLabel = plateTypeLabel;
    }

    public String getPlateTypePicture() {
        return plateTypePicture;
    }

    public void setPlateTypePicture(String plateTypePicture) {
        this.plateTypePicture = plateTypePicture;
    }

    public String getRefitWidth() {
        return refitWidth;
    }

    public void setRefitWidth(String refitWidth) {
        this.refitWidth = refitWidth;
    }

    public Double getRefitHeight() {
        return refitHeight;
    }

    public void setRefitHeight(Double refitHeight) {
        this.refitHeight = refitHeight;
    }

    public Double getCubicVolume() {
        return cubicVolume;
    }

    public void setCubicVolume(Double cubicVolume) {
        this.cubicVolume = cubicVolume;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public String getFlg() {
        return flg;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getFlgStatus() {
        return flgStatus;
    }

    public void setFlgStatus(String flgStatus) {
        this.flgStatus = flgStatus;
    }
}
