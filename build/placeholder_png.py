#!/usr/bin/env python3
"""Writes plain one-colour placeholder PNGs: placeholder_png.py OUT_DIR NAME [NAME ...].
The colour comes from the name, so different pieces of art look apart; the states of one control
(STATES below) take fixed colours far apart: off/normal grey, on/checked green, fail red, and so on."""
import sys, zlib, struct, hashlib, os

GREY, GREEN, RED, BLUE, ORANGE, PURPLE = (150, 150, 150), (40, 160, 60), (200, 50, 50), (40, 100, 200), (230, 150, 20), (140, 60, 180)
STATES = [
    [('ic_explorerview_checkboxbtn_normal', GREY), ('ic_explorerview_checkboxbtn_checked', GREEN)],
    [('ic_explorerview_selectbtn_normal', GREY), ('ic_explorerview_selectbtn_selected', GREEN)],
    [('ic_settingview_statusbtn_off', GREY), ('ic_settingview_statusbtn_on', GREEN)],
    [('draw_dlna_off_bt', GREY), ('draw_dlna_on_bt', GREEN)],
    [('transfer_fail', RED), ('transfer_sucess', GREEN)],
    [('phone_dlna_unfaverite_icon', GREY), ('phone_dlna_faverited_icon', ORANGE)],
    [('bg_transferview_title_unfocus', GREY), ('bg_transferview_title_focus', BLUE)],
    [('ic_settingview_setting_disabled', GREY), ('ic_settingview_setting', BLUE)],
    [('mini_player_play', GREEN), ('mini_player_pause', ORANGE)],
    [('draw_repeat_bt', BLUE), ('draw_repeat1_bt', PURPLE), ('draw_shuffle_bt', ORANGE), ('draw_playone_bt', GREEN)],
    [('ic_explorerview_dropbox_upload_waitting', GREY), ('ic_explorerview_dropbox_uploading', BLUE),
     ('ic_explorerview_dropbox_sync', GREEN)],
    [('ic_homeview_power_point_lower', RED), ('ic_homeview_power_point20', ORANGE), ('ic_homeview_power_point40', (200, 190, 40)),
     ('ic_homeview_power_point60', (140, 190, 40)), ('ic_homeview_power_point80', (70, 170, 50)), ('ic_homeview_power_point100', GREEN)],
]
FIXED = dict(pair for group in STATES for pair in group)

def png(path, rgb, w=32, h=32):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)

out = sys.argv[1]
os.makedirs(out, exist_ok=True)
for name in sys.argv[2:]:
    d = hashlib.md5(name.encode()).digest()
    rgb = FIXED.get(name) or [64 + d[0] % 160, 64 + d[1] % 160, 64 + d[2] % 160]
    png(os.path.join(out, name + '.png'), rgb)
